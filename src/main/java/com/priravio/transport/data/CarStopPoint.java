/*
 * One stop as Gson reads it: time strings, a stayTime count and x, y coordinates; CarTrackRect
 * carries a list of them.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarStopPoint implements Serializable {
	@SerializedName("time")
	public String time;
	@SerializedName("startTime")
	public String startTime;
	@SerializedName("endTime")
	public String endTime;
	@SerializedName("stayTime")
	public long stayTime;
	@SerializedName("x")
	public double x;
	@SerializedName("y")
	public double y;
}
