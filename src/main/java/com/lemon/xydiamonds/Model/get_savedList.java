package com.lemon.xydiamonds.Model;

/**
 * Plain name/value pair filled through its setters; it has no Gson annotations, and its fields are
 * package-visible.
 */
public class get_savedList {
    String name,value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
