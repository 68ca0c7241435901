/*
 * Wraps one data object whose only field is the description text, read through getSgood_describe.
 */
package com.solvevan.aishangjie.entity;

/**
 * 商品详情描述
 */
public class ShangPinXiangQingBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String sgood_describe;

        public String getSgood_describe() {
            return sgood_describe;
        }
    }
}
