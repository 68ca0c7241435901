/*
 * Holds the same three strings as GuiGeBean plus a mutable isCheck flag; GuiGeDiaLog.isSelector
 * reads this flag to decide which guige values join its comma-separated result.
 */
package com.solvevan.aishangjie.entity;

import java.io.Serializable;

public class GuiGeBean1  implements Serializable{
    private String guige;
    private String values ;
    private String id ;
    /**
     * Starts as the value passed to the constructor; setCheck changes it in place on the shared
     * object, so any holder of the same instance sees the change.
     */
    private boolean isCheck;

    public void setValues(String values) {
        this.values = values;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public GuiGeBean1(String guige, String id, boolean isCheck,String values) {
        this.guige = guige;
        this.id = id;
        this.isCheck = isCheck;
        this.values = values;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    public String getGuige() {
        return guige;
    }

    public String getValues() {
        return values;
    }
}
