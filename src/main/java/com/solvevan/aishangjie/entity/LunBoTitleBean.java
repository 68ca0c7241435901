/*
 * Wraps a list of rows that each carry only a title String.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 公告的标题（滚动显示）
 */
public class LunBoTitleBean {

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
