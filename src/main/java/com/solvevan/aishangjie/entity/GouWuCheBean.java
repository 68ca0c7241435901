/*
 * Wraps a list of cart rows with a product name, a num String and a list of image strings.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 购物车
 */
public class GouWuCheBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String sgood_name;
        /**
         * num is text; Integer.parseInt is needed before any quantity arithmetic.
         */
        private String num;
        private List<String> path;

        public String getSgood_name() {
            return sgood_name;
        }

        public String getNum() {
            return num;
        }

        public List<String> getPath() {
            return path;
        }
    }
}
