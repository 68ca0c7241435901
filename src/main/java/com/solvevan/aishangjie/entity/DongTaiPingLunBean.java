/*
 * Wraps a list of comment rows, each with a nickname, head_pic, content and time, all as Strings.
 * getData returns null when data was never assigned.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 动态的评论
 */
public class DongTaiPingLunBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String head_pic;
        private String content;
        private String add_time;

        public String getNickname() {
            return nickname;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
