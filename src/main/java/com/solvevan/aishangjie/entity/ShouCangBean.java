/*
 * Wraps one data object with three values: my_money, goodNum and storeNum. All three are strings,
 * so callers must parse them before doing any arithmetic.
 */
package com.solvevan.aishangjie.entity;

/**
 * 钱包、关注、收藏数量
 */
public class ShouCangBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String my_money;
        private String goodNum;
        private String storeNum;

        public String getMy_money() {
            return my_money;
        }

        public String getGoodNum() {
            return goodNum;
        }

        public String getStoreNum() {
            return storeNum;
        }
    }
}
