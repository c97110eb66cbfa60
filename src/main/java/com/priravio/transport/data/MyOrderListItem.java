/*
 * Gson-mapped row for an order list: plate, user ids on both sides, goods name, dates, addresses,
 * picture URL and three int codes.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyOrderListItem implements Serializable {

    @SerializedName("carPlate")
    public String carPlate;

    @SerializedName("carUserId")
    public String carUserId;

    @SerializedName("cgName")
    public String cgName;

    @SerializedName("cgUserId")
    public String cgUserId;

    @SerializedName("dgDate")
    public String dgDate;

    /**
     * evaStatus, orderStatus and userRank are ints whose codes are not defined here; a missing key
     * reads as 0.
     */
    @SerializedName("evaStatus")
    public int evaStatus;

    @SerializedName("fromAddress")
    public String fromAddress;

    @SerializedName("orderDate")
    public String orderDate;

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("orderStatus")
    public int orderStatus;

    @SerializedName("picUrl")
    public String picUrl;

    @SerializedName("toAddress")
    public String toAddress;

    @SerializedName("userRank")
    public int userRank;

}
