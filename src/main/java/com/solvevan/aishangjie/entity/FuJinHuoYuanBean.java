/*
 * Holds one response: a message, an int retcode and a list of DataBean entries, each with string
 * fields for ids, company name, picture, and quantity and price values, plus an int shengYu and a
 * list of path strings. Every accessor simply reads or writes its field, so unset objects stay
 * null and unset ints stay 0.
 */
package com.solvevan.aishangjie.entity;

import java.io.Serializable;
import java.util.List;

public class FuJinHuoYuanBean implements Serializable{

    private String msg;
    private int retcode;
    private List<DataBean> data;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * DataBean does not implement Serializable, so Java serialization of the outer bean succeeds
     * only while data is null or holds no entries.
     */
    public static class DataBean {

        private String ic_id;
        private String cpgood_id;
        private String company_name;

        private String picture;
        private String qiding;
        private String cpgood_price;

        private String now;
        private String need;
        /**
         * The only numeric field kept as int; it reads 0 until set.
         */
        private int shengYu;
        /**
         * The getter returns the stored list reference itself, so changes made by a caller are
         * seen by the bean; it is null until set.
         */
        private List<String> path;

        public String getCpgood_id() {
            return cpgood_id;
        }

        public void setCpgood_id(String cpgood_id) {
            this.cpgood_id = cpgood_id;
        }

        public String getIc_id() {
            return ic_id;
        }

        public void setIc_id(String ic_id) {
            this.ic_id = ic_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getQiding() {
            return qiding;
        }

        public void setQiding(String qiding) {
            this.qiding = qiding;
        }

        public String getNeed() {
            return need;
        }

        public void setNeed(String need) {
            this.need = need;
        }

        public String getNow() {
            return now;
        }

        public void setNow(String now) {
            this.now = now;
        }

        public String getCpgood_price() {
            return cpgood_price;
        }

        public void setCpgood_price(String cpgood_price) {
            this.cpgood_price = cpgood_price;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public int getShengYu() {
            return shengYu;
        }

        public void setShengYu(int shengYu) {
            this.shengYu = shengYu;
        }

        public List<String> getPath() {
            return path;
        }

        public void setPath(List<String> path) {
            this.path = path;
        }
    }
}
