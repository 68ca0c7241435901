/*
 * Holds one data object with two strings, the ranking pm and major_business; there are no setters,
 * so the fields are only ever read here.
 */
package com.solvevan.aishangjie.entity;

/**
 * 商家的行业排名和主营行业
 */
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
