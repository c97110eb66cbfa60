/*
 * Gson-mapped statistics for one car: distance, mileage, message count, a time string, speed and
 * stop lists, last position and state.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyCarStatisticsInfo {


    /**
     * Boxed Double, as are mileage, x and y, so missing values stay null.
     */
    @SerializedName("distance")
    public Double distance;

    @SerializedName("mileage")
    public Double mileage;

    @SerializedName("msgNum")
    public int msgNum;

    @SerializedName("shopTime")
    public String shopTime;

    /**
     * A list of lists: Gson builds an outer ArrayList holding one inner ArrayList for each JSON
     * sub-array.
     */
    @SerializedName("speedList")
    public ArrayList<ArrayList<CarSpeedInfo>> speedList;

    @SerializedName("stopList")
    public ArrayList<CarStopPoint> stopList;

    @SerializedName("x")
    public Double x;

    @SerializedName("y")
    public Double y;

    @SerializedName("carState")
    public int carState;

}
