/*
 * Carries one order summary as Gson reads it from JSON, with each upper-case key mapped to a field
 * through @SerializedName. Every value, including piece counts, carat totals, price and dates, is
 * kept as a String exactly as sent. Callers therefore parse and format the values themselves and
 * must expect null for any key the response leaves out. Totals and completed amounts sit side by
 * side, so progress on an order can be read from each pair, e.g. COMP_PCS 3 against TOT_PCS 10.
 */
package com.lemon.xydiamonds.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ViewOrder {
    @SerializedName("ORD_NO")
    @Expose
    private String orderNo;
    /**
     * Date text is stored unparsed, in whatever format the server sends.
     */
    @SerializedName("ORD_DATE")
    @Expose
    private String orderDate;
    @SerializedName("ORD_TYPE")
    @Expose
    private String orderType;
    /**
     * Null whenever the response omits ORD_COMP_DATE, because Gson leaves fields for missing keys
     * unset.
     */
    @SerializedName("ORD_COMP_DATE")
    @Expose
    private String completionDate;
    @SerializedName("TOT_PCS")
    @Expose
    private String totalPieces;
    @SerializedName("TOT_CTS")
    @Expose
    private String totalCarats;
    /**
     * Completed counterparts of TOT_PCS and TOT_CTS, stored independently of the totals.
     */
    @SerializedName("COMP_PCS")
    @Expose
    private String completedPieces;
    @SerializedName("COMP_CTS")
    @Expose
    private String completedCarats;
    @SerializedName("TOTAL_PRICE")
    @Expose
    private String totalPrice;
    @SerializedName("STATUS")
    @Expose
    private String status;
    @SerializedName("SHAPEID")
    @Expose
    private String shapeId;
    @SerializedName("O_COLOR_ID")
    @Expose
    private String colorId;
    @SerializedName("O_PURITY_ID")
    @Expose
    private String purityId;
    @SerializedName("O_SIZE_ID")
    @Expose
    private String sizeId;

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public void setShapeId(String shapeId) {
        this.shapeId = shapeId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTotalCarats(String totalCarats) {
        this.totalCarats = totalCarats;
    }

    public void setTotalPieces(String totalPieces) {
        this.totalPieces = totalPieces;
    }

    public String getCompletedCarats() {
        return completedCarats;
    }

    public String getCompletedPieces() {
        return completedPieces;
    }

    public String getColorId() {
        return colorId;
    }

    public String getPurityId() {
        return purityId;
    }

    public String getCompletionDate() {
        return completionDate;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getSizeId() {
        return sizeId;
    }

    public String getShapeId() {
        return shapeId;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTotalCarats() {
        return totalCarats;
    }

    public String getTotalPieces() {
        return totalPieces;
    }

    public void setCompletedCarats(String completedCarats) {
        this.completedCarats = completedCarats;
    }

    public void setCompletedPieces(String completedPieces) {
        this.completedPieces = completedPieces;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public void setPurityId(String purityId) {
        this.purityId = purityId;
    }

    public void setCompletionDate(String completionDate) {
        this.completionDate = completionDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void handleSaved(String error) {

    }

    public void handleMessage(String message) {

    }
    public void handleItems(Object list) {

    }

    public void handleFailure(Object o) {

    }

    public void handleError(String error) {
    }

    public void handleResponse(Object o) {


    }
}
