/*
 * Holds a list of entries with order number, cpgood_name, content text and image paths. It matches
 * WeiQuanBean except for that product name key.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

public class WoDeWeiQuanBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String order_sn;
        private String cpgood_name;
        private String content;
        private List<String> path;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getCpgood_name() {
            return cpgood_name;
        }

        public String getContent() {
            return content;
        }

        public List<String> getPath() {
            return path;
        }
    }
}
