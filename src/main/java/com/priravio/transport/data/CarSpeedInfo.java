/*
 * One trip segment as Gson reads it; SpeedListAdapter uses X as longitude and Y as latitude, shows
 * distance in km with one decimal, and treats runTime as seconds.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarSpeedInfo implements Serializable {
	@SerializedName("startTime")
	public String startTime;
	@SerializedName("endTime")
	public String endTime;
	@SerializedName("startX")
	public double startX;
	@SerializedName("startY")
	public double startY;
	@SerializedName("endX")
	public double endX;
	@SerializedName("endY")
	public double endY;
	@SerializedName("distance")
	public double distance;
	@SerializedName("speed")
	public double speed;
	@SerializedName("runTime")
	public long runTime;
}
