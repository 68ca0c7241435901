package com.solvevan.aishangjie.entity;


public class ShangJiaXiaoShouTopBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String pm;
        private String major_business;

        public String getPm() {
            return pm;
        }

        public String getMajor_business() {
            return major_business;
        }
    }
}
