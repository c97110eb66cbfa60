/*
 * Gson-mapped stored subscription: the same route and goods fields as the add holder, plus order,
 * subscription and user ids and an update time.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MySubscribeListItem implements Serializable {

    /**
     * Every field is a String, so a missing key leaves null rather than a default number.
     */
    @SerializedName("fCity")
    public String fCity;

    @SerializedName("fCounty")
    public String fCounty;

    @SerializedName("fProv")
    public String fProv;

    @SerializedName("goodName")
    public String goodName;

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("scribeId")
    public String scribeId;

    @SerializedName("tCity")
    public String tCity;

    @SerializedName("tCounty")
    public String tCounty;

    @SerializedName("tProv")
    public String tProv;

    @SerializedName("upTime")
    public String upTime;

    @SerializedName("userId")
    public String userId;

}
