/*
 * Models a product header as one data object: name, two price strings, avg, total_count,
 * xuanchuan, image paths, and a nested ABean that holds the address and a follow flag. All values
 * are kept as raw strings except that flag.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

/**
 * 商品详情头部：名称、价格、好评率、图片，a 里是店铺地址和关注状态
 */
public class ShangPinXiangQingTopBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String sgood_name;
        /**
         * Two price fields coexist, sgood_price and uprice. Neither is derived from the other
         * here, so callers choose which one to show.
         */
        private String sgood_price;
        private String uprice;
        private String avg;
        private String total_count;
        private String xuanchuan;
        private List<String> path;
        /**
         * a is a nested object, not a scalar, so getA can be null when the source omits it, and
         * callers must check before calling getAddr.
         */
        private ABean a;

        public String getSgood_name() {
            return sgood_name;
        }

        public String getSgood_price() {
            return sgood_price;
        }

        public String getUprice() {
            return uprice;
        }

        public String getAvg() {
            return avg;
        }

        public String getTotal_count() {
            return total_count;
        }

        public String getXuanchuan() {
            return xuanchuan;
        }

        public List<String> getPath() {
            return path;
        }

        public ABean getA() {
            return a;
        }

        public static class ABean {
            private String addr;
            /**
             * Unlike the String ifshoucang in TouBuBean, this one is an int, so a missing value
             * reads as the primitive default 0.
             */
            private int ifshoucang;

            public String getAddr() {
                return addr;
            }

            public int getIfshoucang() {
                return ifshoucang;
            }
        }
    }
}
