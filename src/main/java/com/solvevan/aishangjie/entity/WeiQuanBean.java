/*
 * Holds a list of entries, each tying an order number and sgood_name to a text content and image
 * paths. WoDeWeiQuanBean has the same shape but names the product field cpgood_name.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

public class WeiQuanBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String order_sn;
        private String sgood_name;
        private String content;
        private List<String> path;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getSgood_name() {
            return sgood_name;
        }

        public String getContent() {
            return content;
        }

        public List<String> getPath() {
            return path;
        }
    }
}
