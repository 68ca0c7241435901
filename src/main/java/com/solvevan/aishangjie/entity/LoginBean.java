/*
 * Holds one DataBean with uid and r_token as Strings. getData returns null when data was never
 * assigned, so read it only after checking.
 */
package com.solvevan.aishangjie.entity;

/**
 * 登录
 */
public class LoginBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String r_token;

        public String getUid() {
            return uid;
        }

        public String getR_token() {
            return r_token;
        }
    }
}
