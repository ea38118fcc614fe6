/*
 * Holds one diamond's details for a comparison view, all as Strings, set once in the constructor
 * and read back through getters. Most fields are final and copied straight from constructor
 * arguments. The five translated name fields are the exception: they are filled by re-decoding the
 * cut, clarity, color, shape and certificate name arguments from ISO-8859-1 bytes into UTF-8 text.
 * There are no setters, so an instance keeps the values it was built with.
 */
package com.lemon.xydiamonds.Model;

import java.io.UnsupportedEncodingException;

public class CompareDiamondDetail
{

    final String no;
    final String stockId;
    final String clarityCode;
    /**
     * Not final because it is assigned inside the constructor's try block; it stays null if that
     * block stops before reaching its assignment.
     */
    String translatedClarity = null;
    final  String colorGrade;
    final String depthPct;
    final String pavilionAngle;
    final String basePrice;
    final String caratWeight;
    String translatedColor = null;
    String translatedShape = null;
    String translatedCut = null;
    final String symmetry;
    final String tablePct;
    final String polishGrade;
    final String measurements;
    final String girdlePct;
    final String proportion;
    final String memo;
    final String specialNote;
    final String certDate;
    final String comments;
    final String purityCode;
    final String shapeCode;
    final String rapaportPrice;
    final String ratio;
    final String keyToSymbols;
    String translatedCertificate = null;
    final String label;
    final String girdleDetail;
    final String crownAngle;
    final String cutGrade;
    final String pricePerCt;
    final String culet;
    final String laserInscription;
    final String certificateNo;
    final String pavilionDepth;
    final String crownHeight;
    final String imageUrl;
    final String videoUrl;

    /**
     * Takes 51 positional String arguments, so two swapped arguments still compile and silently
     * land in the wrong fields; keep call sites in exactly this order. The shapeCode field is
     * filled from the shape_code argument, not from the later shapeCode argument.
     */
    public CompareDiamondDetail(String no, String stockId, String clarityCode, String colorGrade, String depthPct, String pavilionAngle, String clarityNm, String colorNm, String shapeNm, String cutNm, String basePrice, String caratWeight, String delvStatus, String discPer, String holdFlag, String imageStatus, String symmetry, String tablePct, String polishGrade, String graph, String lab, String measurements, String girdlePct, String picture, String proportion, String videoStatus, String memo, String specialNote, String certDate, String comments, String purityCode, String shape_code, String rapaportPrice, String ratio, String keyToSymbols, String cert, String label, String girdleDetail, String crownAngle, String cutGrade, String pricePerCt, String culet, String laserInscription, String certificateNo, String pavilionDepth, String specialComment, String shapeCode, String sightNo, String crownHeight, String imageUrl, String videoUrl) {
        this.no = no;
        this.stockId = stockId;
        this.clarityCode = clarityCode;
        this.colorGrade = colorGrade;
        this.depthPct = depthPct;
        this.pavilionAngle = pavilionAngle;
        this.basePrice = basePrice;
        this.caratWeight = caratWeight;
        this.symmetry = symmetry;
        this.tablePct = tablePct;
        this.polishGrade = polishGrade;
        this.measurements = measurements;
        this.girdlePct = girdlePct;
        this.proportion = proportion;
        this.memo = memo;
        this.specialNote = specialNote;
        this.certDate = certDate;
        this.comments = comments;
        this.purityCode = purityCode;
        this.shapeCode = shape_code;
        this.rapaportPrice = rapaportPrice;
        this.ratio = ratio;
        this.keyToSymbols = keyToSymbols;
        this.label = label;
        this.girdleDetail = girdleDetail;
        this.crownAngle = crownAngle;
        this.cutGrade = cutGrade;
        this.pricePerCt = pricePerCt;
        this.culet = culet;
        this.laserInscription = laserInscription;
        this.certificateNo = certificateNo;
        this.pavilionDepth = pavilionDepth;
        this.crownHeight = crownHeight;
        this.imageUrl = imageUrl;
        this.videoUrl=videoUrl;
        // Names arrive as UTF-8 bytes read as ISO-8859-1; decode them back to UTF-8
        try {
            // Example: a name containing é arrives as the two characters Ã©;
            // getBytes("ISO-8859-1") returns bytes C3 A9, and decoding those as UTF-8 gives é
            // again. Text that was never mis-read this way can change here, because its Latin-1
            // bytes may not form valid UTF-8 and turn into replacement characters.
            this.translatedCut = new String(cutNm.getBytes("ISO-8859-1"), "utf-8");
            // A null name argument makes getBytes throw NullPointerException, which the catch
            // below does not handle, so construction fails.
            this.translatedClarity = new String(clarityNm.getBytes("ISO-8859-1"), "utf-8");
            this.translatedColor = new String(colorNm.getBytes("ISO-8859-1"), "utf-8");
            this.translatedShape = new String(shapeNm.getBytes("ISO-8859-1"), "utf-8");
            this.translatedCertificate = new String(cert.getBytes("ISO-8859-1"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // ISO-8859-1 and UTF-8 are charsets every Java platform must support, so this branch
            // is not reached in practice; if it were, any translated field not yet assigned would
            // stay null.
            e.printStackTrace();
        }
    }

    public String getNo() {
        return no;
    }

    public String getShapeCode() {
        return shapeCode;
    }

    public String getCutGrade() {
        return cutGrade;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    /**
     * Returns the re-decoded color name, whereas getColorGrade returns the colorGrade argument
     * unchanged.
     */
    public String getTranslatedColor() {
        return translatedColor;
    }

    public String getCaratWeight() {
        return caratWeight;
    }

    public String getTranslatedCut() {
        return translatedCut;
    }

    public String getDepthPct() {
        return depthPct;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getStockId()
    {
        return stockId;
    }

    public String getTranslatedShape() {
        return translatedShape;
    }

    public String getMemo() {
        return memo;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getPurityCode() {
        return purityCode;
    }

    public String getPolishGrade() {
        return polishGrade;
    }

    public String getSymmetry() {
        return symmetry;
    }

    public String getTablePct() {
        return tablePct;
    }

    public String getCertDate() {
        return certDate;
    }

    public String getColorGrade() {
        return colorGrade;
    }

    public String getClarityCode() {
        return clarityCode;
    }

    public String getMeasurements() {
        return measurements;
    }

    public String getLabel() {
        return label;
    }

    public String getPricePerCt() {
        return pricePerCt;
    }

    public String getCulet() {
        return culet;
    }

    public String getTranslatedClarity() {
        return translatedClarity;
    }

    public String getSpecialNote() {
        return specialNote;
    }

    public String getKeyToSymbols() {
        return keyToSymbols;
    }

    public String getCrownAngle() {
        return crownAngle;
    }

    public String getPavilionAngle() {
        return pavilionAngle;
    }

    public String getGirdleDetail() {
        return girdleDetail;
    }

    public String getLaserInscription() {
        return laserInscription;
    }

    public String getComments() {
        return comments;
    }

    public String getPavilionDepth() {
        return pavilionDepth;
    }

    public String getCrownHeight() {
        return crownHeight;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public String getTranslatedCertificate() {
        return translatedCertificate;
    }

    public String getGirdlePct() {
        return  girdlePct;
    }

    public String getProportion() {
        return proportion;
    }

    public String getRatio() {
        return ratio;
    }
}
