/*
 * Gson-mapped row for a car list, with driver, plate, type, picture URL and position fields.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyCarListItem implements Serializable {

    @SerializedName("accState")
    public int accState;

    @SerializedName("carDriver")
    public String carDriver;

    @SerializedName("carId")
    public String carId;

    /**
     * Length and tonnage are kept as text here, while the car detail record holds them as double.
     */
    @SerializedName("carLength")
    public String carLength;

    @SerializedName("carPhone")
    public String carPhone;

    @SerializedName("carPlate")
    public String carPlate;

    @SerializedName("carTonCount")
    public String carTonCount;

    @SerializedName("carType")
    public String carType;

    @SerializedName("picUrl")
    public String picUrl;

    /**
     * dx, dy and distance are primitive double, so missing values read as 0.0.
     */
    @SerializedName("dx")
    public double dx;
    @SerializedName("dy")
    public double dy;
    @SerializedName("distance")
    public double distance;


}
