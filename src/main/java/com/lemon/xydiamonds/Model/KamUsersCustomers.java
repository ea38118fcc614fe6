/*
 * Holds one key/value pair that Gson reads from the Key and Value JSON fields, as in the list
 * returned by fetchKamUsers; with no setters, only deserialization fills it.
 */
package com.lemon.xydiamonds.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KamUsersCustomers {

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

}
