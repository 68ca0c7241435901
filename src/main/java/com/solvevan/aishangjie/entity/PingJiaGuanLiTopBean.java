/*
 * Holds one DataBean with total_count and avg, both as Strings; parse them before using them as
 * numbers.
 */
package com.solvevan.aishangjie.entity;


public class PingJiaGuanLiTopBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String total_count;
        private String avg;

        public String getTotal_count() {
            return total_count;
        }

        public String getAvg() {
            return avg;
        }
    }
}
