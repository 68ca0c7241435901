/*
 * Wraps a list of store rows with six String fields. Unlike most rows here, path is one String,
 * not a list.
 */
package com.solvevan.aishangjie.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 附近商家（精品推荐）
 */
public class JingPinTuiJianBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String is_id;
        private String store_name;
        private String addr;
        private String mobile;
        /**
         * abstract is a Java keyword, so Gson's SerializedName binds the JSON key abstract to
         * abstractX; renaming the field keeps the mapping, but removing the annotation would leave
         * abstractX null.
         */
        @SerializedName("abstract")
        private String abstractX;
        private String path;

        public String getIs_id() {
            return is_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getAddr() {
            return addr;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAbstractX() {
            return abstractX;
        }

        public String getPath() {
            return path;
        }
    }
}
