/*
 * Gson-mapped track point with a time string, direction text, speed and xx/yy doubles; missing
 * numbers read as 0.0.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyCarTrackInfo implements Serializable {


    @SerializedName("curTime")
    public String curTime;

    @SerializedName("direction")
    public String direction;

    @SerializedName("speed")
    public double speed;

    @SerializedName("xx")
    public double xx;

    @SerializedName("yy")
    public double yy;

}
