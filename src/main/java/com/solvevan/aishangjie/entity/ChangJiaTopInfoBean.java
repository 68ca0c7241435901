/*
 * Holds one DataBean object with four String fields. getData returns null when data was never
 * assigned.
 */
package com.solvevan.aishangjie.entity;

/**
 * 厂家店铺顶部信息（背景图、地址、经纬度、好评率）
 */
public class ChangJiaTopInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String path;
        /**
         * lat_lon arrives as a single String; any separate latitude and longitude numbers must be
         * parsed out of it by the caller.
         */
        private String lat_lon;
        private String addr;
        private String avg;

        public String getPath() {
            return path;
        }

        public String getLat_lon() {
            return lat_lon;
        }

        public String getAddr() {
            return addr;
        }

        public String getAvg() {
            return avg;
        }
    }
}
