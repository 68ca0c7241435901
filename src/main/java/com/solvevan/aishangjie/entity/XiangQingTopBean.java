/*
 * Wraps one data object holding only a list of image path strings, which getPath returns as is.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 参与详情顶部轮播图
 */
public class XiangQingTopBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> path;

        public List<String> getPath() {
            return path;
        }
    }
}
