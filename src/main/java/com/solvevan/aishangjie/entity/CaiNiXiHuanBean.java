/*
 * Holds a list of goods records with an id, a name, two price strings and a list of picture paths.
 * Prices are kept as strings, so any arithmetic on them needs parsing first.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 猜你喜欢
 */
public class CaiNiXiHuanBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String sgood_id;
        private String sgood_name;
        private String uprice;
        private String sgood_price;
        /**
         * May hold several paths; like every field here, it stays null if never assigned.
         */
        private List<String> path;

        public String getSgood_id() {
            return sgood_id;
        }

        public String getSgood_name() {
            return sgood_name;
        }

        public String getUprice() {
            return uprice;
        }

        public String getSgood_price() {
            return sgood_price;
        }

        public List<String> getPath() {
            return path;
        }
    }
}
