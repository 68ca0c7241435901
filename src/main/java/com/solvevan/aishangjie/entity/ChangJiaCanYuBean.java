/*
 * Wraps a list of participation rows with six String fields each. getData returns the list field
 * itself, so a caller that removes or adds rows changes what every later getData call sees.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 商家参与详情
 */
public class ChangJiaCanYuBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String head_pic;
        private String store_name;
        private String add_time;
        private String order_sn;
        private String addr;
        /**
         * count is text, not a number; summing counts needs Integer.parseInt, which throws
         * NumberFormatException for anything but digits.
         */
        private String count;

        public String getHead_pic() {
            return head_pic;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getAddr() {
            return addr;
        }

        public String getCount() {
            return count;
        }
    }
}
