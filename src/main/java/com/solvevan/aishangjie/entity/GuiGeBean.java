/*
 * Holds three strings, guige, id and values, all given to the single constructor and each
 * replaceable later through its setter. With no no-argument constructor, every instance is built
 * with all three passed in.
 */
package com.solvevan.aishangjie.entity;

import java.io.Serializable;

public class GuiGeBean  implements Serializable{
    private String guige;
    private String values ;
    private String id ;

    public void setValues(String values) {
        this.values = values;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public GuiGeBean(String guige, String id, String values) {
        this.guige = guige;
        this.id = id;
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
