/*
 * Models a product list under data with one entry per product: id, name, issuance time, unit price
 * and image paths. All values are strings, and there are only getters.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

public class ShangPinGuanLiBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String sgood_id;
        private String sgood_name;
        private String issuance_time;
        private String uprice;
        /**
         * A product may carry zero or more image paths; no element of the list is treated as
         * special here.
         */
        private List<String> path;

        public String getSgood_id() {
            return sgood_id;
        }

        public String getSgood_name() {
            return sgood_name;
        }

        public String getIssuance_time() {
            return issuance_time;
        }

        public String getUprice() {
            return uprice;
        }

        public List<String> getPath() {
            return path;
        }
    }
}
