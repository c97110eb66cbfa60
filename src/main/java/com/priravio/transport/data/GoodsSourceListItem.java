/*
 * Gson-mapped record for one goods listing: origin and destination split into province, city and
 * county, load size and cost, contacts and status flags. Serializable lets a whole item be written
 * with Java serialization.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 货源列表子Item
 */
public class GoodsSourceListItem implements Serializable {

    /**
     * Boxed Double, like cost, volume and weight below, so a key missing from the JSON stays null
     * rather than 0 and must be checked before unboxing.
     */
    @SerializedName("cgCarLength")
    public Double cgCarLength;
    @SerializedName("cgComment")
    public String cgComment;
    @SerializedName("cgDate")
    public String cgDate;
    @SerializedName("cgFcity")
    public String cgFcity;
    @SerializedName("cgFcounty")
    public String cgFcounty;
    @SerializedName("cgFprovince")
    public String cgFprovince;
    @SerializedName("cgId")
    public String cgId;
    /**
     * Primitive int, as are delFlag and uLevel, so a missing key reads as 0 and cannot be told
     * apart from a sent 0.
     */
    @SerializedName("cgIsdeal")
    public int cgIsdeal;
    @SerializedName("cgLinkman")
    public String cgLinkman;
    @SerializedName("cgName")
    public String cgName;
    @SerializedName("cgPhone")
    public String cgPhone;
    @SerializedName("cgTcity")
    public String cgTcity;
    @SerializedName("cgTcounty")
    public String cgTcounty;
    @SerializedName("cgTprovince")
    public String cgTprovince;
    @SerializedName("cgTransCost")
    public Double cgTransCost;
    @SerializedName("cgUserId")
    public String cgUserId;
    @SerializedName("cgVolume")
    public Double cgVolume;
    @SerializedName("cgWeight")
    public Double cgWeight;
    @SerializedName("consiPhone")
    public String consiPhone;
    @SerializedName("consignee")
    public String consignee;
    @SerializedName("delFlag")
    public int delFlag;
    @SerializedName("uLevel")
    public int uLevel;

}
