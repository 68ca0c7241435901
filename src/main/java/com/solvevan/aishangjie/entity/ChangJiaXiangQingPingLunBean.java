/*
 * Wraps a list of product review rows. Each row has a single spath string and a separate list of
 * path strings, plus the store name, content, rank and time.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 厂家商品详情的评价
 */
public class ChangJiaXiangQingPingLunBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String store_name;
        private String content;
        private String rank;
        private String add_time;
        /**
         * spath is one String, distinct from the path list below; each needs its own getter.
         */
        private String spath;
        private List<String> path;

        public String getStore_name() {
            return store_name;
        }

        public String getContent() {
            return content;
        }

        public String getRank() {
            return rank;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getSpath() {
            return spath;
        }

        public List<String> getPath() {
            return path;
        }
    }
}
