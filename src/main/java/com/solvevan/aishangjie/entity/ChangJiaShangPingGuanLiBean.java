/*
 * Wraps a list of product rows with an id, a name, image strings and three count-like String
 * fields.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 厂家商品管理
 */
public class ChangJiaShangPingGuanLiBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String cpgood_id;
        private String cpgood_name;
        private List<String> path;
        /**
         * shengyu, need and now are Strings, so compareTo orders them as text, for example
         * "10".compareTo("9") is negative; parse them with Integer.parseInt before any numeric
         * comparison or subtraction.
         */
        private String shengyu;
        private String need;
        private String now;

        public String getCpgood_id() {
            return cpgood_id;
        }

        public String getCpgood_name() {
            return cpgood_name;
        }

        public List<String> getPath() {
            return path;
        }

        public String getShengyu() {
            return shengyu;
        }

        public String getNeed() {
            return need;
        }

        public String getNow() {
            return now;
        }
    }
}
