/*
 * Wraps a list of post rows. Each row holds an id, an int status, an image list and several String
 * fields.
 */
package com.solvevan.aishangjie.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 动态
 */
public class DongTaiBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * DataBean implements Serializable and declares no serialVersionUID, so Java computes one from
     * the class shape. Adding or removing a field changes it, and then older serialized copies no
     * longer deserialize.
     */
    public static class DataBean implements Serializable {
        private String did;
        /**
         * status is the only int field; it stays 0 when never assigned.
         */
        private int status;
        /**
         * Java serialization of a row succeeds only if the List object held in path is itself
         * serializable.
         */
        private List<String> path;
        private String nickname;
        private String add_time;
        private String content;
        private String dz_num;
        private String head_pic;
        private String cm_num;
        private String mobile;

        public String getDid() {
            return did;
        }

        public int getStatus() {
            return status;
        }

        public List<String> getPath() {
            return path;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getContent() {
            return content;
        }

        public String getDz_num() {
            return dz_num;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public String getCm_num() {
            return cm_num;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
