/*
 * A track summary as Gson reads it: a distance, the minimum and maximum of x and y, and the stops
 * along the track.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CarTrackRect implements Serializable{

	@SerializedName("distance")
	public double distance;
	@SerializedName("maxx")
	public double maxx;
	@SerializedName("maxy")
	public double maxy;
	@SerializedName("minx")
	public double minx;
	@SerializedName("miny")
	public double miny;
	/**
	 * Stays null, not empty, when the key is absent.
	 */
	@SerializedName("stayPoint")
	public ArrayList<CarStopPoint> stayPoint;
}
