package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 商家资料
 */
public class ShangJiaInfoBean {

    private int retcode;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String store_name;
        private String path;

        public String getStore_name() {
            return store_name;
        }

        public String getPath() {
            return path;
        }
    }
}
