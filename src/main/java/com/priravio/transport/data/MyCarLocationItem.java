/*
 * Gson-mapped location fix for one car: plate, time string, x, y and speed. The three numbers are
 * primitive double, so missing keys read as 0.0.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyCarLocationItem implements Serializable {

    @SerializedName("carPlate")
    public String carPlate;

    @SerializedName("locateTime")
    public String locateTime;

    @SerializedName("x")
    public double x;

    @SerializedName("y")
    public double y;

    @SerializedName("speed")
    public double speed;

}
