/*
 * Gson-mapped fleet totals: online and total car counts as int and total distance as double, so
 * any missing key reads as 0.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

public class MyCarTotal {

    @SerializedName("online")
    public int online;

    @SerializedName("totalCar")
    public int totalCar;

    @SerializedName("totalDistance")
    public double totalDistance;

}
