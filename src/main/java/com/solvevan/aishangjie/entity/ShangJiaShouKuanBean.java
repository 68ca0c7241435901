/*
 * Wraps a list of order rows with ids, product name, paynum and a list of image strings. The
 * fields match LiJiShouKuanBean rows without buy_count.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 商家可转入余额的收款订单
 */
public class ShangJiaShouKuanBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String order_id;
        private String order_sn;
        private String sgood_name;
        /**
         * paynum is a String; parse it before any sum.
         */
        private String paynum;
        private List<String> path;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getSgood_name() {
            return sgood_name;
        }

        public String getPaynum() {
            return paynum;
        }

        public List<String> getPath() {
            return path;
        }
    }
}
