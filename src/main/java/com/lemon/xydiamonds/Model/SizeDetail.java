/*
 * Describes one size band read by Gson: a name, a carat range from FR_CTS to TO_CTS and an MM
 * figure, each kept as the raw JSON string. No numbers are parsed here, so a caller comparing
 * weights must convert frCts and toCts itself and handle null or non-numeric text.
 */
package com.lemon.xydiamonds.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SizeDetail {
    @SerializedName("SIZE_NAME")
    @Expose
    private String sizeName;
    /**
     * Lower end of the carat range as text; compared as strings, "10.0" sorts before "2.0", so
     * parse before ordering.
     */
    @SerializedName("FR_CTS")
    @Expose
    private String frCts;
    @SerializedName("TO_CTS")
    @Expose
    private String toCts;
    @SerializedName("MM")
    @Expose
    private String mm;

    /**
     *
     * @return
     * The frCts
     */
    public String getFrCts() {
        return frCts;
    }

    /**
     *
     * @return
     * The mm
     */
    public String getMm() {
        return mm;
    }

    /**
     *
     * @return
     * The sizeName
     */
    public String getSizeName() {
        return sizeName;
    }

    /**
     *
     * @return
     * The toCts
     */
    public String getToCts() {
        return toCts;
    }

    /**
     *
     * @param frCts
     * The FR_CTS
     */
    public void setFrCts(String frCts) {
        this.frCts = frCts;
    }

    /**
     *
     * @param mm
     * The MM
     */
    public void setMm(String mm) {
        this.mm = mm;
    }

    /**
     *
     * @param sizeName
     * The SIZE_NAME
     */
    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    /**
     *
     * @param toCts
     * The TO_CTS
     */
    public void setToCts(String toCts) {
        this.toCts = toCts;
    }


    public void setSizeDesc(String sizeDesc) {

    }

    public void setShortName(String shortName) {

    }

    public void setShape(Object shape) {

    }

    public void setPointers(String pointers) {
    }
}
