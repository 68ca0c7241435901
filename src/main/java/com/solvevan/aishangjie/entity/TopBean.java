/*
 * Wraps one data object for a shop header: address, avg rating, coordinates, one image path and a
 * count, all strings. Compared with TouBuBean, it has no ifshoucang field.
 */
package com.solvevan.aishangjie.entity;

/**
 * 店铺头部信息（未登录）
 */
public class TopBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String addr;
        private String avg;
        /**
         * Both coordinates share one string; nothing here splits it or fixes their order or
         * separator.
         */
        private String lat_lon;
        private String path;
        private String count;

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
    }
}
