/*
 * Wraps a list of rows, each holding a single path String and a title String.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 首页轮播图
 */
public class LunBoTuBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String path;
        private String title;

        public String getPath() {
            return path;
        }

        public String getTitle() {
            return title;
        }
    }
}
