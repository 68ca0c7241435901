/*
 * Wraps the same shop header fields as TopBean: address, avg, coordinates, a single image path and
 * a count. It adds ifshoucang, and every value is a String.
 */
package com.solvevan.aishangjie.entity;

/**
 * 店铺头部信息（登录后带收藏状态）
 */
public class TouBuBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String addr;
        private String avg;
        private String lat_lon;
        private String path;
        private String count;
        /**
         * ifshoucang is a String here, while ShangPinXiangQingTopBean.ABean keeps the same name as
         * an int, so comparisons must match the type in use.
         */
        private String ifshoucang;

        public String getAddr() {
            return addr;
        }

        public String getAvg() {
            return avg;
        }

        public String getLat_lon() {
            return lat_lon;
        }

        public String getPath() {
            return path;
        }

        public String getCount() {
            return count;
        }

        public String getIfshoucang() {
            return ifshoucang;
        }
    }
}
