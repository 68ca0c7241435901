/*
 * Holds one DataBean object, not a list, with four String fields. getData returns null when data
 * was never assigned, so check it before calling the inner getters.
 */
package com.solvevan.aishangjie.entity;

/**
 * 厂家首页头部信息
 */
public class ChangJiaInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String path;
        private String company_name;
        private String cyuexiaoliang;
        private String addr;

        public String getPath() {
            return path;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getCyuexiaoliang() {
            return cyuexiaoliang;
        }

        public String getAddr() {
            return addr;
        }
    }
}
