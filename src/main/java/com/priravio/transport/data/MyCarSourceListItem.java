/*
 * Gson-mapped row for a car source listing: origin and destination split into province, city and
 * country, car size and weight, type, contact phone, picture, and owner and source ids.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyCarSourceListItem implements Serializable {

    @SerializedName("carComment")
    public String carComment;

    @SerializedName("carEndTime")
    public String carEndTime;

    @SerializedName("carFCity")
    public String carFCity;

    @SerializedName("carFCountry")
    public String carFCountry;

    @SerializedName("carFProvince")
    public String carFProvince;

    /**
     * Height, length, weight and width are primitive double, so missing keys read as 0.0.
     */
    @SerializedName("carHeight")
    public double carHeight;

    @SerializedName("carId")
    public String carId;

    @SerializedName("carLen")
    public double carLen;

    @SerializedName("carPlate")
    public String carPlate;

    /**
     * carSrcType and outdate are ints whose codes are not defined in this class; a missing key
     * reads as 0.
     */
    @SerializedName("carSrcType")
    public int carSrcType;

    @SerializedName("carTCity")
    public String carTCity;

    @SerializedName("carTCountry")
    public String carTCountry;

    @SerializedName("carTProvince")
    public String carTProvince;

    @SerializedName("carTime")
    public String carTime;

    @SerializedName("carType")
    public String carType;

    @SerializedName("carWeight")
    public double carWeight;

    @SerializedName("carWidth")
    public double carWidth;

    @SerializedName("outdate")
    public int outdate;

    @SerializedName("phone")
    public String phone;

    @SerializedName("picUrl")
    public String picUrl;

    @SerializedName("sourceId")
    public String sourceId;

    @SerializedName("userId")
    public String userId;

}
