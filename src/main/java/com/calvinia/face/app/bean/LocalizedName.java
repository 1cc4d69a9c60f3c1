/*
 * Holds one name per language, read from and written to the JSON keys en, ja and zh.
 */
package com.calvinia.face.app.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class LocalizedName implements Serializable {
    @JsonProperty("en")
    public String en;
    @JsonProperty("ja")
    public String ja;
    @JsonProperty("zh")
    public String zh;
}
