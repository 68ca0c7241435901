/*
 * Wraps a single data object rather than a list: picture paths plus five string values. Because
 * all values are strings, comparing shengyu with need or qiding as numbers requires parsing first.
 * Fields never assigned stay null, and the getters return them unchanged.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 厂家商品详情顶部信息（轮播图、剩余、已参与、总需、起订、价格）
 */
public class ChanPinXiangQingBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> path;
        private String shengyu;
        private String now;
        private String need;
        private String qiding;
        private String cpgood_price;

        public List<String> getPath() {
            return path;
        }

        public String getShengyu() {
            return shengyu;
        }

        public String getNow() {
            return now;
        }

        public String getNeed() {
            return need;
        }

        public String getQiding() {
            return qiding;
        }

        public String getCpgood_price() {
            return cpgood_price;
        }
    }
}
