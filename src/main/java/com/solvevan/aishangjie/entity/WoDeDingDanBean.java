package com.solvevan.aishangjie.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商家向厂家下的订单
 */
public class WoDeDingDanBean {

    private int retcode;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String order_id;
        private String order_sn;
        private String cpgood_name;
        private String cpgood_price;
        private String count;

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
    }
}
