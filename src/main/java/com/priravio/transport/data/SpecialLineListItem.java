/*
 * Gson-mapped row for a special line list, with the same route, contact and price keys as the
 * detail record plus uLevel.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpecialLineListItem implements Serializable {

    @SerializedName("compName")
    public String compName;

    @SerializedName("fAddr")
    public String fAddr;

    @SerializedName("fBranch")
    public String fBranch;

    @SerializedName("fCity")
    public String fCity;

    /**
     * Coordinates are boxed Double, so missing ones stay null.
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
     * Prices are kept as text. Gson's string reader also accepts a JSON number here, so either
     * form maps without error.
     */
    @SerializedName("hcgPrice")
    public String hcgPrice;

    @SerializedName("lcgPrice")
    public String lcgPrice;

    @SerializedName("lineFreq")
    public String lineFreq;

    /**
     * slType and uLevel are ints, so missing keys read as 0.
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

    @SerializedName("uLevel")
    public int uLevel;

    @SerializedName("userId")
    public String userId;
}
