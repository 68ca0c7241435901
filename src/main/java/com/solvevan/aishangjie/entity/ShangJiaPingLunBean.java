/*
 * Wraps a list of review rows with nickname, head_pic, content, rank, time and a list of image
 * strings.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 商家收到的评价
 */
public class ShangJiaPingLunBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String head_pic;
        private String content;
        /**
         * rank is text; "10".compareTo("9") is negative, so parse it before ordering.
         */
        private String rank;
        private String add_time;
        /**
         * path may be null or empty; check it before indexing.
         */
        private List<String> path;

        public String getNickname() {
            return nickname;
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
