/*
 * Holds one DataBean object, not a list, with two String fields.
 */
package com.solvevan.aishangjie.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 厂家店铺简介
 */
public class ChangJiaDianPuXiangQingBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String company_name;
        /**
         * abstract is a Java keyword and cannot name a field, so Gson's SerializedName maps the
         * JSON key abstract onto abstractX.
         */
        @SerializedName("abstract")
        private String abstractX;

        public String getCompany_name() {
            return company_name;
        }

        public String getAbstractX() {
            return abstractX;
        }
    }
}
