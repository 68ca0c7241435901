/*
 * Wraps a list of review rows that each pair a reviewer's store name and head_pic with the review
 * text, rank, time and a list of image strings.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 厂家评价管理
 */
public class ChangJiaPingJiaBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String store_name;
        private String head_pic;
        private String content;
        /**
         * rank is a String, so comparing ranks as text orders "10" before "9"; parse it first for
         * numeric order.
         */
        private String rank;
        private String add_time;
        private List<String> path;

        public String getStore_name() {
            return store_name;
        }

        public String getHead_pic() {
            return head_pic;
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

        public List<String> getPath() {
            return path;
        }
    }
}
