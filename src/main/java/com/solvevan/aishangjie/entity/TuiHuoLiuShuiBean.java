/*
 * Holds a list of return records, each giving the order number, cpgood_name, the order amount, the
 * return time and image paths. All scalar values are strings.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

public class TuiHuoLiuShuiBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String order_sn;
        private String cpgood_name;
        private String order_amount;
        private String tuihuo_time;
        /**
         * A record may have any number of image paths, including none, or a null list when the
         * source omits it.
         */
        private List<String> path;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getCpgood_name() {
            return cpgood_name;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getTuihuo_time() {
            return tuihuo_time;
        }

        public List<String> getPath() {
            return path;
        }
    }
}
