/*
 * Holds one cargo listing as Gson reads it, keyed by each @SerializedName: id, name and type,
 * sizes and weight, F and T place triples, dates, consignee and receipt details, and the cgPub
 * fields. CargoPublishInfo shares most of these keys but lacks cgId, uLevel, cgUserTel, the cgPub
 * fields and agentPhone. Because it is Serializable, a whole item can be written out with Java
 * serialization.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CargoInfoListItem implements Serializable {
	@SerializedName("cgId")
	public String cgId;
	@SerializedName("cgName")
	public String cgName;
	@SerializedName("cgType")
	public int cgType;
	/**
	 * Sizes, weight and cost are boxed Double and stay null when absent, unlike the int fields,
	 * which read 0; unboxing them without a check throws NullPointerException.
	 */
	@SerializedName("cgLen")
	public Double cgLen;
	@SerializedName("cgLinkman")
	public String cgLinkman;
	@SerializedName("cgPhone")
	public String cgPhone;
	@SerializedName("cgFprovince")
	public String cgFprovince;
	@SerializedName("cgFcity")
	public String cgFcity;
	@SerializedName("cgFcounty")
	public String cgFcounty;
	@SerializedName("cgTprovince")
	public String cgTprovince;
	@SerializedName("cgTcity")
	public String cgTcity;
	@SerializedName("cgTcounty")
	public String cgTcounty;
	@SerializedName("cgVolume")
	public Double cgVolume;
	@SerializedName("cgWeight")
	public Double cgWeight;
	/**
	 * Dates are kept as the strings sent; nothing here parses them.
	 */
	@SerializedName("cgDate")
	public String cgDate;
	@SerializedName("cgEndDate")
	public String cgEndDate;
	@SerializedName("cgCarType")
	public String cgCarType;
	@SerializedName("cgCarLength")
	public Double cgCarLength;
	@SerializedName("cgWidth")
	public Double cgWidth;
	@SerializedName("cgHeight")
	public Double cgHeight;
	@SerializedName("cgUserId")
	public String cgUserId;
	@SerializedName("cgUserName")
	public String cgUserName;
	@SerializedName("cgMatters")
	public String cgMatters;
	@SerializedName("cgTransMod")
	public String cgTransMod;
	@SerializedName("cgUnit")
	public int cgUnit;
	@SerializedName("cgTransCost")
	public Double cgTransCost;
	@SerializedName("uLevel")
	public int uLevel;
	@SerializedName("cgComment")
	public String cgComment;
	@SerializedName("consignee")
	public String consignee;
	@SerializedName("consiPhone")
	public String consiPhone;
	@SerializedName("consiAddr")
	public String consiAddr;
	/**
	 * numberCase and receiptFlag are ints, so an absent key and a sent 0 look the same.
	 */
	@SerializedName("numberCase")
	public int numberCase;
	@SerializedName("receiptFlag")
	public int receiptFlag;
	@SerializedName("receiptMan")
	public String receiptMan;
	@SerializedName("receiptTel")
	public String receiptTel;
	@SerializedName("receiptAddr")
	public String receiptAddr;
	@SerializedName("transitTime")
	public String transitTime;
	@SerializedName("cgUserTel")
	public String cgUserTel;
	@SerializedName("cgCompany")
	public String cgCompany;
	@SerializedName("cgPubTime")
	public String cgPubTime;
	@SerializedName("cgPubuserId")
	public String cgPubuserId;
	@SerializedName("cgPubuserName")
	public String cgPubuserName;
	@SerializedName("agentPhone")
	public String agentPhone;
}
