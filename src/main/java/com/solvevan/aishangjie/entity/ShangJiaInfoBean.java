/*
 * Wraps a list of rows with store_name, path and my_money. The shape mirrors ChangJiGeRenBean,
 * with store_name in place of company_name. get(0) throws on an empty list.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 商家资料
 */
public class ShangJiaInfoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String store_name;
        private String path;
        private String my_money;

        public String getStore_name() {
            return store_name;
        }

        public String getPath() {
            return path;
        }

        public String getMy_money() {
            return my_money;
        }
    }
}
