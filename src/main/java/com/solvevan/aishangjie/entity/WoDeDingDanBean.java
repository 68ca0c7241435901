/*
 * Holds a list of orders under data. Each order carries ids, product name and price, count, time
 * added, and three status strings (status, ifcomment, if_agreereturn), plus image paths. Only the
 * entries are Serializable, not the wrapper.
 */
package com.solvevan.aishangjie.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商家向厂家下的订单
 */
public class WoDeDingDanBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Implementing Serializable lets a single order be put whole into an Intent or Bundle. The
     * runtime path list must then be serializable too, as ArrayList is.
     */
    public static class DataBean implements Serializable {
        private String order_id;
        private String order_sn;
        private String cpgood_name;
        private String cpgood_price;
        private String count;
        private String add_time;
        /**
         * status, ifcomment and if_agreereturn are all strings whose codes are not decoded in this
         * class; callers compare them as text.
         */
        private String status;
        private String ifcomment;
        private String if_agreereturn;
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

        public String getCpgood_price() {
            return cpgood_price;
        }

        public String getCount() {
            return count;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getStatus() {
            return status;
        }

        public String getIfcomment() {
            return ifcomment;
        }

        public String getIf_agreereturn() {
            return if_agreereturn;
        }

        public List<String> getPath() {
            return path;
        }
    }
}
