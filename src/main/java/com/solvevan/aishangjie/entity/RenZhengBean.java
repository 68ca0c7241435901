/*
 * data is a plain list of Strings with no nested row type.
 */
package com.solvevan.aishangjie.entity;

import java.util.List;

public class RenZhengBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
