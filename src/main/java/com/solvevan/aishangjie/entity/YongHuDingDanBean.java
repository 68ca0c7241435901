/*
 * Holds a list of orders under data. Each carries ids, store and product names, unit price, count,
 * status, if_agreereturn and image paths, all as strings. Compared with WoDeDingDanBean, it adds
 * store_name and has no time or ifcomment.
 */
package com.solvevan.aishangjie.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 用户订单
 */
public class YongHuDingDanBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, so one order can travel whole inside an Intent or Bundle, provided its path
     * list is a serializable List such as ArrayList.
     */
    public static class DataBean implements Serializable {
        private String order_id;
        private String order_sn;
        private String store_name;
        private String sgood_name;
        private String uprice;
        private String count;
        private String status;
        private String if_agreereturn;
        private List<String> path;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getSgood_name() {
            return sgood_name;
        }

        public String getUprice() {
            return uprice;
        }

        public String getCount() {
            return count;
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
