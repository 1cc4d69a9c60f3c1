package com.calvinia.face.app.feature.haircut;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

/**
 * One tab of hair/hair_config.json: a named group of hair items. Index 0 holds the defaults of
 * both genders; 1 and 2 are the gender lists, ordered by the selected gender.
 */
public class HairCategory {
    public int id;
    public String nameCN;
    public String nameEN;
    public List<HairItem> hairList;

    /**
     * Like HairItem.getName, always the English name.
     */
    @JsonIgnore
    public String getName() {
        return nameEN;
    }
}
