/*
 * One tracking device and its car as Gson reads it: ids, plate, owner and shop, position, speed
 * and direction, state codes, alarm text and upload time. It is Serializable as a whole.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceListItem implements Serializable{
	@SerializedName("eqvId")
	public String eqvId;
	@SerializedName("eqvNo")
	public String eqvNo;
	@SerializedName("carPlate")
	public String carPlate;
	@SerializedName("carOwnerName")
	public String carOwnerName;
	@SerializedName("shopName")
	public String shopName;
	@SerializedName("carOwnerPhone")
	public String carOwnerPhone;
	@SerializedName("accState")
	public int accState;
	/**
	 * x, y, speed and direct are boxed Double, so they stay null when absent, while the int state
	 * fields read 0.
	 */
	@SerializedName("x")
	public Double x;
	@SerializedName("y")
	public Double y;
	@SerializedName("speed")
	public Double speed;
	@SerializedName("direct")
	public Double direct;
	@SerializedName("locateState")
	public int locateState;
	@SerializedName("eqvState")
	public int eqvState;
	@SerializedName("alarmInfo")
	public String alarmInfo;
	@SerializedName("upTime")
	public String upTime;
	@SerializedName("carType")
	public String carType;
	@SerializedName("eqvType")
	public int eqvType;
	@SerializedName("eqvCarRel")
	public int eqvCarRel;

}
