/*
 * Wraps a list of rows, each with a single fileName String. fileName is camelCase, unlike the
 * snake_case fields elsewhere.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 上传图片的返回
 */
public class RenZhengImageBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String fileName;

        public String getFileName() {
            return fileName;
        }
    }
}
