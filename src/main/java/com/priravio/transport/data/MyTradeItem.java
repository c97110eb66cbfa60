/*
 * Gson-mapped trade record linking a car side and a goods side: ids and names for both users,
 * plate, goods name, type and trade type, amounts, volume and weight, locations, order, pay and
 * settle times.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyTradeItem implements Serializable {

    /**
     * amount, cgTransCost, cgVol and cgWeight are primitive double, so missing values read as 0.0.
     */
    @SerializedName("amount")
    public double amount;

    @SerializedName("banlanceId")
    public String banlanceId;

    @SerializedName("carPlate")
    public String carPlate;

    @SerializedName("carUserId")
    public String carUserId;

    @SerializedName("carUserName")
    public String carUserName;

    @SerializedName("cargoId")
    public String cargoId;

    @SerializedName("cgName")
    public String cgName;

    @SerializedName("cgTradeType")
    public String cgTradeType;

    @SerializedName("cgTransCost")
    public double cgTransCost;

    @SerializedName("cgType")
    public String cgType;

    @SerializedName("cgUserId")
    public String cgUserId;

    @SerializedName("cgUserName")
    public String cgUserName;

    @SerializedName("cgVol")
    public double cgVol;

    @SerializedName("cgWeight")
    public double cgWeight;

    /**
     * evaStatus and settleStatus are ints, so a missing key reads as 0.
     */
    @SerializedName("evaStatus")
    public int evaStatus;

    @SerializedName("flocation")
    public String flocation;

    @SerializedName("orderDate")
    public String orderDate;

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("payTime")
    public String payTime;

    @SerializedName("relpk")
    public String relpk;

    @SerializedName("settleStatus")
    public int settleStatus;

    @SerializedName("settleTime")
    public String settleTime;

    @SerializedName("tlocation")
    public String tlocation;

}
