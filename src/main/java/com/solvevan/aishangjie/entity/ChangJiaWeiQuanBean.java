/*
 * Wraps a list of rows with a product name, an order number, a content text and a list of image
 * strings. All values are Strings, and path may be null or empty.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 厂家维权
 */
public class ChangJiaWeiQuanBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String cpgood_name;
        private String order_sn;
        private String content;
        private List<String> path;

        public String getCpgood_name() {
            return cpgood_name;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getContent() {
            return content;
        }

        public List<String> getPath() {
            return path;
        }
    }
}
