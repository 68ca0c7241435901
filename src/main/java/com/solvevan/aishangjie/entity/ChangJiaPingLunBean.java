/*
 * Wraps a list of comment rows. Each row has both a single bjpath string and a list of path
 * strings, so the two image fields must not be confused.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 厂家店铺的评论
 */
public class ChangJiaPingLunBean {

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
         * bjpath holds one String, while path below holds a List of String; code reading images
         * must pick the matching getter.
         */
        private String bjpath;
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

        public String getBjpath() {
            return bjpath;
        }

        public List<String> getPath() {
            return path;
        }
    }
}
