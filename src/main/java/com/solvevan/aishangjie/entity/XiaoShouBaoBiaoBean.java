/*
 * Wraps one data object with sale_num, a list of figures kept as strings that callers must parse
 * before plotting or summing.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

public class XiaoShouBaoBiaoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> sale_num;

        public List<String> getSale_num() {
            return sale_num;
        }
    }
}
