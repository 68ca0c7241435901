/*
 * Holds a list of entries that each carry one path string, exposed only through getters.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

public class BannerBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String path;

        public String getPath() {
            return path;
        }
    }
}
