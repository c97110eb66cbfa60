/*
 * Gson-mapped detail record for one car: location split into province, city and country, plate,
 * engine number, dimensions, tonnage, owner details and a list of image records. Unlike most list
 * item classes here, it is not Serializable.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyCarItem {

    @SerializedName("carCity")
    public String carCity;

    @SerializedName("carCountry")
    public String carCountry;

    /* 车辆司机 */
    @SerializedName("carDriver")
    public String carDriver;

    @SerializedName("carEngineNo")
    public String carEngineNo;

    /**
     * Height, length, width and tonnage are primitive double, so any missing one reads as 0.0.
     */
    @SerializedName("carHeight")
    public double carHeight;

    @SerializedName("carId")
    public String carId;

    @SerializedName("carLength")
    public double carLength;

    @SerializedName("carPhone")
    public String carPhone;

    @SerializedName("carPlate")
    public String carPlate;

    @SerializedName("carProvince")
    public String carProvince;

    @SerializedName("carTonCount")
    public double carTonCount;

    @SerializedName("carType")
    public String carType;

    @SerializedName("carWidth")
    public double carWidth;

    @SerializedName("company")
    public String company;

    /**
     * Stays null when the key is absent; otherwise Gson builds an ArrayList of image records from
     * the JSON array.
     */
    @SerializedName("imgs")
    public ArrayList<MyAptitudeItem> imgs;

    @SerializedName("organization")
    public String organization;

    @SerializedName("userIdenti")
    public String userIdenti;

    @SerializedName("userRealName")
    public String userRealName;

    @SerializedName("userTel")
    public String userTel;


}
