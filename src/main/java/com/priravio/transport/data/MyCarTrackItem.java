/*
 * Gson-mapped tracking record for one car: ids, plate, state and timing strings, heading and
 * position.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyCarTrackItem implements Serializable {

    /**
     * accState is an int while carState is text; a missing accState reads as 0.
     */
    @SerializedName("accState")
    public int accState;

    @SerializedName("carId")
    public String carId;

    @SerializedName("carState")
    public String carState;

    /**
     * direct, x and y are primitive double, so missing values read as 0.0.
     */
    @SerializedName("direct")
    public double direct;

    @SerializedName("plate")
    public String plate;

    @SerializedName("stayTime")
    public String stayTime;

    @SerializedName("uploadTime")
    public String uploadTime;

    @SerializedName("x")
    public double x;

    @SerializedName("y")
    public double y;

}
