/*
 * Gson-mapped detail of one special line: company and line names, from and to sides each with
 * address, branch, province, city, county, coordinates and contact, plus two prices, frequency,
 * time line, type and user id.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 专线详情
 */
public class SpecialLineDetail implements Serializable {


    @SerializedName("compName")
    public String compName;

    @SerializedName("fAddr")
    public String fAddr;

    @SerializedName("fBranch")
    public String fBranch;

    @SerializedName("fCity")
    public String fCity;

    /**
     * Coordinates on both sides are boxed Double, so a missing one stays null.
     */
    @SerializedName("fCoordX")
    public Double fCoordX;

    @SerializedName("fCoordY")
    public Double fCoordY;

    @SerializedName("fCounty")
    public String fCounty;

    @SerializedName("fLinkMan")
    public String fLinkMan;

    @SerializedName("fLinkTel")
    public String fLinkTel;

    @SerializedName("fProv")
    public String fProv;

    /**
     * Prices are Double here, while the list item holds the same keys as String, so the same JSON
     * value lands as a number in one class and as text in the other.
     */
    @SerializedName("hcgPrice")
    public Double hcgPrice;

    @SerializedName("lcgPrice")
    public Double lcgPrice;

    @SerializedName("lineFreq")
    public String lineFreq;

    /**
     * Primitive int, so a missing type reads as 0.
     */
    @SerializedName("slType")
    public int slType;

    @SerializedName("spLineName")
    public String spLineName;

    @SerializedName("splineId")
    public String splineId;

    @SerializedName("tAddr")
    public String tAddr;

    @SerializedName("tBranch")
    public String tBranch;

    @SerializedName("tCity")
    public String tCity;

    @SerializedName("tCoordX")
    public Double tCoordX;

    @SerializedName("tCoordY")
    public Double tCoordY;

    @SerializedName("tCounty")
    public String tCounty;

    @SerializedName("tLinkMan")
    public String tLinkMan;

    @SerializedName("tLinkTel")
    public String tLinkTel;

    @SerializedName("tProv")
    public String tProv;

    @SerializedName("timeLine")
    public String timeLine;

    @SerializedName("userId")
    public String userId;
}
