/*
 * Holds the eleven order values as strings that can only be written through setters, since there
 * are no getters, so an instance is filled field by field and then serialized by Gson. Each
 * field's key in the JSON comes from its @SerializedName, not from the Java name, and @Expose
 * keeps it in the output when Gson is built to require that annotation. A field that is never set
 * stays null, and Gson's default settings leave null fields out of the JSON.
 */
package com.lemon.xydiamonds.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One parcel order row of SubmitMultipleOrder. Gson writes it under the service's key names.
 */
public class SelectMutipleOder {
    /**
     * Each key string must match the service's key character for character; renaming the Java
     * field changes nothing in the JSON, but editing this string does.
     */
    @SerializedName("p_sgi_cusomer")
    @Expose
    private String customer;
    @SerializedName("p_pcs")
    @Expose
    private String pieces;
    @SerializedName("p_Cts")
    @Expose
    private String carat;
    @SerializedName("p_shape")
    @Expose
    private String shape;
    @SerializedName("p_color")
    @Expose
    private String color;
    @SerializedName("p_clariy")
    @Expose
    private String clarity;
    @SerializedName("p_flour")
    @Expose
    private String fluorescence;
    @SerializedName("p_cut")
    @Expose
    private String cut;
    @SerializedName("p_symm")
    @Expose
    private String symmetry;
    @SerializedName("p_order_type")
    @Expose
    private String orderType;
    @SerializedName("p_size")
    @Expose
    private String size;

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setPieces(String pieces) {
        this.pieces = pieces;
    }

    public void setCarat(String carat) {
        this.carat = carat;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setClarity(String clarity) {
        this.clarity = clarity;
    }

    public void setFluorescence(String fluorescence) {
        this.fluorescence = fluorescence;
    }

    public void setCut(String cut) {
        this.cut = cut;
    }

    public void setSymmetry(String symmetry) {
        this.symmetry = symmetry;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
