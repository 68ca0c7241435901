/*
 * Wraps a list of rows with an id, a name, two count-like Strings and a list of image strings.
 * nowballot is the only field in these beans with a setter.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 即将上线(投票)商品
 */
public class JiJiangShangXianBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String sbg_id;
        private String sgname;
        private String ballot;
        private String nowballot;
        private List<String> path;

        public String getSbg_id() {
            return sbg_id;
        }

        public String getSgname() {
            return sgname;
        }

        public String getBallot() {
            return ballot;
        }

        public String getNowballot() {
            return nowballot;
        }

        /**
         * Replaces nowballot in place on this row only; other rows and the ballot field keep their
         * values.
         */
        public void setNowballot(String nowballot) {
            this.nowballot = nowballot;
        }

        public List<String> getPath() {
            return path;
        }
    }
}
