/*
 * data is a bare String here, not a nested object, and stays null until assigned from outside.
 */
package com.solvevan.aishangjie.entity;

/**
 * 充值订单：data 为订单号
 */
public class OrderBean {

    private String data;

    public String getData() {
        return data;
    }
}
