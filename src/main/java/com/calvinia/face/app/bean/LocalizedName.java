package com.calvinia.face.app.bean;

import com.fasterxml.jackson.annotation.x_2;

import java.io.Serializable;

/**
 * One string per language code. A field left out of the source stays null.
 */
public class LocalizedName implements Serializable {
    @x_2("en")
    public String en;
    @x_2("ja")
    public String ja;
    @x_2("zh")
    public String zh;
}
