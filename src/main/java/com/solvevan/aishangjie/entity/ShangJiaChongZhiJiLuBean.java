/*
 * Wraps a list of rows with add_time and money, both as Strings. Totals need each money value
 * parsed first.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

public class ShangJiaChongZhiJiLuBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String add_time;
        private String money;

        public String getAdd_time() {
            return add_time;
        }

        public String getMoney() {
            return money;
        }
    }
}
