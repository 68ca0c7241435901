/*
 * Wraps a list of rows, each holding a title and a single path String. An empty list yields no
 * entries.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 首页分类导航
 */
public class FenLeiBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String path;

        public String getTitle() {
            return title;
        }

        public String getPath() {
            return path;
        }
    }
}
