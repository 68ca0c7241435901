/*
 * Wraps a list of rows with an order number, a product name, paynum, a time and a list of image
 * strings.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 进货流水
 */
public class JinHuoLiuShuiBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String order_sn;
        private String sgood_name;
        /**
         * paynum is a String; Double.parseDouble or BigDecimal is needed before summing, and
         * either throws NumberFormatException on non-numeric text.
         */
        private String paynum;
        private String add_time;
        private List<String> path;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getSgood_name() {
            return sgood_name;
        }

        public String getPaynum() {
            return paynum;
        }

        public String getAdd_time() {
            return add_time;
        }

        public List<String> getPath() {
            return path;
        }
    }
}
