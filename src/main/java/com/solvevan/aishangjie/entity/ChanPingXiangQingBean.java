/*
 * Holds one product response whose data is a single DataBean object rather than a list. Every
 * field is a String, including cpgood_price. Nothing in the class assigns data, so getData returns
 * null until something outside the class fills it, and callers should check it before using the
 * inner getters.
 */
package com.solvevan.aishangjie.entity;

/**
 * 厂家商品的产品详情
 */
public class ChanPingXiangQingBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String cpgood_name;
        private String cpgood_price;
        private String need;
        private String now;
        private String shengyu;
        private String cpgood_describe;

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

        public String getCpgood_describe() {
            return cpgood_describe;
        }
    }
}
