/*
 * Holds a list of entries with sgood_name, order number, content text and image paths. It has the
 * same fields as WeiQuanBean in a different declaration order.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 用户的维权
 */
public class YongHuWoDeWeiQuanBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String sgood_name;
        private String order_sn;
        private String content;
        private List<String> path;

        public String getSgood_name() {
            return sgood_name;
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
