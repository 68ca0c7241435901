/*
 * Holds a list of withdrawal records, each with the time added, the amount and a handling status.
 * All are raw strings, and hand_status values are not interpreted anywhere here.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 提现记录
 */
public class TiXianBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String add_time;
        private String money;
        private String hand_status;

        public String getAdd_time() {
            return add_time;
        }

        public String getMoney() {
            return money;
        }

        public String getHand_status() {
            return hand_status;
        }
    }
}
