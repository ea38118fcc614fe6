package com.lemon.xydiamonds.WitPojo;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/** Reply of the language service's "message" call. */
public class WitModel {
    @SerializedName("text")
    public String text;
    @SerializedName("entities")
    public Map<String, Object> entities;
}
