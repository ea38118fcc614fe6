/*
 * Holds one shape entry read by Gson, which fills paraValue from the PARA_VALUE JSON key; toString
 * returns that value, so the object prints as its own text wherever it is shown by its string
 * form.
 */
package com.lemon.xydiamonds.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShapeDetail {
    @SerializedName("PARA_VALUE")
    @Expose
    private String paraValue;

    /**
     *
     * @return
     * The paraValue
     */
    public String getParaValue() {
        return paraValue;
    }

    /**
     *
     * @param paraValue
     * The PARA_VALUE
     */
    public void setParaValue(String paraValue) {
        this.paraValue = paraValue;
    }
    @Override
    public String toString() {
        // Returns null when PARA_VALUE was absent from the JSON and setParaValue was never called,
        // since nothing gives the field a default.
        return getParaValue();
    }
    public void setSeqNo(String seqNo) {

    }

    public void setOrd(String ord) {

    }

    public void setParaId(String paraId) {

    }
    public void setShortName(String shortName) {

    }


}
