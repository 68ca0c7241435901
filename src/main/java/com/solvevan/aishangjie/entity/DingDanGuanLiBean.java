/*
 * Wraps a list of order rows with ids, product name, time, two status-like Strings and a list of
 * image strings.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

public class DingDanGuanLiBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String order_id;
        private String order_sn;
        private String sgood_name;
        private String add_time;
        /**
         * status and if_agreereturn are Strings; compare them with equals, not ==, because ==
         * checks object identity, and two Strings that are each "1" but built separately are not
         * == to each other.
         */
        private String status;
        private String if_agreereturn;
        /**
         * path may be null or empty; check it before reading an image.
         */
        private List<String> path;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getSgood_name() {
            return sgood_name;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getStatus() {
            return status;
        }

        public String getIf_agreereturn() {
            return if_agreereturn;
        }

        public List<String> getPath() {
            return path;
        }
    }
}
