/*
 * Wraps a list of DataBean rows, each with three String values. Reading the first row with get(0)
 * throws IndexOutOfBoundsException on an empty list, and NullPointerException when data was never
 * set.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 厂家个人信息(我的页面头部)
 */
public class ChangJiGeRenBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String path;
        private String company_name;
        private String my_money;

        public String getPath() {
            return path;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getMy_money() {
            return my_money;
        }
    }
}
