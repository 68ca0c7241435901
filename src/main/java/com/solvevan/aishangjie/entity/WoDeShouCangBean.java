package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 我收藏的店铺
 */
public class WoDeShouCangBean {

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
