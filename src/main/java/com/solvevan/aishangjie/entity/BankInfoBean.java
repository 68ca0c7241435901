/*
 * Holds a list of card records, each with three string fields read through getters. The records
 * implement Serializable, so they can be stored in a Bundle or an Intent extra; the outer holder
 * does not.
 */
package com.solvevan.aishangjie.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 绑定的银行卡列表
 */
public class BankInfoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String card_id;
        private String bod;
        private String card_num;

        public String getCard_id() {
            return card_id;
        }

        public String getBod() {
            return bod;
        }

        public String getCard_num() {
            return card_num;
        }
    }
}
