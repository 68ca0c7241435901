package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 附近商城
 */
public class ShangChengBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String is_id;
        private String store_name;
        private String addr;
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

        public String getPath() {
            return path;
        }
    }
}
