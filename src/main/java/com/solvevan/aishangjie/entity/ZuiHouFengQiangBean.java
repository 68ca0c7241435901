/*
 * Holds a list of products under data, each with its id, name and image paths. The id string is
 * what a caller would keep to refer back to a product.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 最后疯抢商品
 */
public class ZuiHouFengQiangBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String sgood_id;
        private String sgood_name;
        private List<String> path;

        public String getSgood_id() {
            return sgood_id;
        }

        public String getSgood_name() {
            return sgood_name;
        }

        public List<String> getPath() {
            return path;
        }
    }
}
