/*
 * Wraps one data object with the avatar path head_pic, nickname and birthday. The birthday is a
 * plain string, so its format is whatever the source supplied.
 */
package com.solvevan.aishangjie.entity;

/**
 * 用户资料
 */
public class UserInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String head_pic;
        private String nickname;
        private String birthday;

        public String getHead_pic() {
            return head_pic;
        }

        public String getNickname() {
            return nickname;
        }

        public String getBirthday() {
            return birthday;
        }
    }
}
