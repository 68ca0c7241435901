/*
 * Wraps a list of rows, each holding an order number, an amount, a product name, a time and a list
 * of image strings. Every value arrives as a String.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 厂家流水
 */
public class ChangJiaLiuShuiBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String order_sn;
        /**
         * order_amount is text; totals need Double.parseDouble or BigDecimal, and either throws
         * NumberFormatException on non-numeric text.
         */
        private String order_amount;
        private String cpgood_name;
        private String over_time;
        private List<String> path;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getCpgood_name() {
            return cpgood_name;
        }

        public String getOver_time() {
            return over_time;
        }

        public List<String> getPath() {
            return path;
        }
    }
}
