/*
 * Holds a display name and an int image value; getImageView and setImageView read and write the
 * tupian field, which stays 0 when the no-argument constructor is used.
 */
package com.solvevan.aishangjie.entity;

import java.io.Serializable;

public class GridBean  implements Serializable {
    private String name ;
    private int tupian ;

    public GridBean() {
        super();
    }

    public GridBean(String name, int tupian) {
        super();
        this.name = name;
        this.tupian = tupian;
    }

    public int getImageView() {
        return tupian;
    }
    public String getName() {
        return name;
    }
    public void setImageView(int imageView) {
        this.tupian = imageView;
    }
    public void setName(String name) {
        this.name = name;
    }

}
