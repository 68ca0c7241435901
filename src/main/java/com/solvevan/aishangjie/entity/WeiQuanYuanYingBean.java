package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 维权原因
 */
public class WeiQuanYuanYingBean {

    private int retcode;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
