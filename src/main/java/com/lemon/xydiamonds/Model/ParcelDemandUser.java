/*
 * Holds a key/value pair read by Gson from the Key and Value JSON fields or set through its
 * setters. toString returns only the value, so displaying the object shows Value while Key stays
 * reachable through getKey.
 */
package com.lemon.xydiamonds.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParcelDemandUser {

    @SerializedName("Key")
    @Expose
    private String key;
    @SerializedName("Value")
    @Expose
    private String value;

    /**
     *
     * @return
     * The key
     */
    public String getKey() {
        return key;
    }

    /**
     *
     * @return
     * The value
     */
    public String getValue() {
        return value;
    }

    /**
     *
     * @param key
     * The Key
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     *
     * @param value
     * The Value
     */
    public void setValue(String value) {
        this.value = value;
    }

@Override
    public String toString() {
        // Returns null when Value was absent from the JSON and setValue was never called.
        return getValue();
    }
}
