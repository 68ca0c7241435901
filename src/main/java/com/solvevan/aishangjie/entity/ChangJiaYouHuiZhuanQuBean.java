/*
 * Wraps a list of product rows carrying id, name, price, three count-like Strings and a list of
 * image strings. The scalar fields overlap with ChanPingXiangQingBean's single DataBean, but here
 * data is a list and each row has its own cpgood_id.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 厂家店铺的优惠专区商品
 */
public class ChangJiaYouHuiZhuanQuBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String cpgood_id;
        private String cpgood_name;
        /**
         * cpgood_price is text; price arithmetic needs parsing, and Double.parseDouble throws
         * NumberFormatException on non-numeric text.
         */
        private String cpgood_price;
        private String need;
        private String now;
        private String shengyu;
        private List<String> path;

        public String getCpgood_id() {
            return cpgood_id;
        }

        public String getCpgood_name() {
            return cpgood_name;
        }

        public String getCpgood_price() {
            return cpgood_price;
        }

        public String getNeed() {
            return need;
        }

        public String getNow() {
            return now;
        }

        public String getShengyu() {
            return shengyu;
        }

        public List<String> getPath() {
            return path;
        }
    }
}
