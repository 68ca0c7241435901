/*
 * Wraps a list of product rows with the same fields as ChangJiaShangPingGuanLiBean rows, except
 * cpgood_id. With no id field, a row here can be told apart only by its other values.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

public class ChangJiaXiaJiaGuanLiBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String cpgood_name;
        /**
         * These three counts are Strings; parse them before arithmetic or numeric ordering.
         */
        private String shengyu;
        private String need;
        private String now;
        private List<String> path;

        public String getCpgood_name() {
            return cpgood_name;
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

        public List<String> getPath() {
            return path;
        }
    }
}
