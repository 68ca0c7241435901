/*
 * Wraps a list of rows, each with pm, nickname and head_pic as Strings.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 购物达人
 */
public class GouWuDaRenBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * pm is a String, so sorting rows by it compares text, not numbers.
         */
        private String pm;
        private String nickname;
        private String head_pic;

        public String getPm() {
            return pm;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHead_pic() {
            return head_pic;
        }
    }
}
