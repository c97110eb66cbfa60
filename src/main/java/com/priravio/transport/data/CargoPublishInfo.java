/*
 * Holds the fields of one cargo to publish, using the same keys CargoInfoListItem uses for them
 * plus tradeMode, and none of cgId, uLevel or the cgPub fields. With a default Gson, null String
 * and Double fields are left out of the written JSON, while int fields are always written, as 0
 * when unset.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CargoPublishInfo implements Serializable{
	@SerializedName("cgName")
	public String cgName;	
	@SerializedName("cgType")
	public int cgType;
	/**
	 * Double fields stay null until set, so code that unboxes them must check for null first.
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
	@SerializedName("cgComment")
	public String cgComment;
	/**
	 * tradeMode exists only in this class; its int codes are not defined here.
	 */
	@SerializedName("tradeMode")
	public int tradeMode;
	
	@SerializedName("consignee")
	public String  consignee;     
	@SerializedName("consiPhone")
	public String consiPhone;     
	@SerializedName("consiAddr")
	public String consiAddr;      
	@SerializedName("numberCase")
	public int numberCase;        
	/**
	 * receiptFlag and numberCase default to 0, so an unset value is sent as 0.
	 */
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
	@SerializedName("cgCompany")
	public String cgCompany;
	
}
