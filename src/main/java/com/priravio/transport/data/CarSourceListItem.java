/*
 * Holds one entry of a vehicle-source list, mapped by Gson from the key in each @SerializedName
 * and Serializable as a whole. Its place fields use the same F and T names as AddCarSourceInfo.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarSourceListItem  implements Serializable{
	@SerializedName("carId")
	public String carId;
	@SerializedName("carType")
	public String carType;
	@SerializedName("carPlate")
	public String carPlate;
	@SerializedName("carFCountry")
	public String carFCountry;
	@SerializedName("carFProvince")
	public String carFProvince;
	@SerializedName("carFCity")
	public String carFCity;
	@SerializedName("carTCountry")
	public String carTCountry;
	@SerializedName("carTProvince")
	public String carTProvince;
	@SerializedName("carTCity")
	public String carTCity;
	/**
	 * carLen and carToucount are boxed Double, so an absent key leaves them null rather than 0,
	 * unlike the int fields; unboxing them without a check throws NullPointerException.
	 */
	@SerializedName("carLen")
	public Double carLen;
	@SerializedName("carPubDate")
	public String carPubDate;
	@SerializedName("carUserName")
	public String carUserName;
	@SerializedName("uLevel")
	public int uLevel;	
	@SerializedName("userPhone")
	public String userPhone;
	@SerializedName("carSrcType")
	public int carSrcType;	
	@SerializedName("carToucount")
	public Double carToucount;
	@SerializedName("carEndTime")
	public String carEndTime;
	@SerializedName("userId")
	public String userId;
	@SerializedName("carComment")
	public String carComment;
	@SerializedName("sourceId")
	public String sourceId;
	@SerializedName("carTime")
	public String carTime;
}
