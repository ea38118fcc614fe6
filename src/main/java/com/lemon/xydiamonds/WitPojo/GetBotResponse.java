/*
 * Gson maps the reply's Key and Value fields onto these two public strings.
 */
package com.lemon.xydiamonds.WitPojo;

import com.google.gson.annotations.SerializedName;

/** One answer of GetBotResponse. */
public class GetBotResponse {
    @SerializedName("Key")
    public String key;
    @SerializedName("Value")
    public String value;
}
