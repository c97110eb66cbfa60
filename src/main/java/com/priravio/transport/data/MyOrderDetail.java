/*
 * Gson-mapped detail of one order: car-side amounts and status, car user and driver, goods name
 * and cost, start and end points and addresses.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyOrderDetail implements Serializable {

    /**
     * Every amount here is primitive double, so a missing amount reads as 0.0 and looks like a
     * real zero.
     */
    @SerializedName("carCost")
    public double carCost;

    @SerializedName("carDeliveNum")
    public double carDeliveNum;

    @SerializedName("carEnd")
    public String carEnd;

    @SerializedName("carPayNum")
    public double carPayNum;

    @SerializedName("carPlate")
    public String carPlate;

    @SerializedName("carStart")
    public String carStart;

    /**
     * Primitive int, so a missing status reads as 0.
     */
    @SerializedName("carStatus")
    public int carStatus;

    @SerializedName("carTel")
    public String carTel;

    @SerializedName("carUserId")
    public String carUserId;

    @SerializedName("carUserName")
    public String carUserName;

    @SerializedName("cgCost")
    public double cgCost;

    @SerializedName("cgName")
    public String cgName;

    @SerializedName("driverName")
    public String driverName;

    @SerializedName("fromAddress")
    public String fromAddress;

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("toAddress")
    public String toAddress;

}
