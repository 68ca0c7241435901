/*
 * Holds one DataBean object with four Strings. The shape mirrors ChangJiaInfoBean, with store_name
 * and yuexiaoliang in place of company_name and cyuexiaoliang. getData returns null until
 * assigned.
 */
package com.solvevan.aishangjie.entity;


public class ShangJiaTouBuInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String path;
        private String store_name;
        private String yuexiaoliang;
        private String addr;

        public String getPath() {
            return path;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getYuexiaoliang() {
            return yuexiaoliang;
        }

        public String getAddr() {
            return addr;
        }
    }
}
