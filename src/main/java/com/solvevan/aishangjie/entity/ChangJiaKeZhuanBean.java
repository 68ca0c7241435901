/*
 * Wraps a list of order rows. The rows carry the same fields as ChangJiaDingDanBean rows, without
 * cpgood_id. The two are unrelated types, so an instance of one cannot be passed where the other
 * is expected, and a field change in one does not reach the other.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 厂家可转入余额的订单
 */
public class ChangJiaKeZhuanBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String order_id;
        private String order_sn;
        private String cpgood_name;
        private String add_time;
        private List<String> path;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getCpgood_name() {
            return cpgood_name;
        }

        public String getAdd_time() {
            return add_time;
        }

        public List<String> getPath() {
            return path;
        }
    }
}
