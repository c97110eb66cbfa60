/*
 * One vehicle's position as Gson reads it: id, plate, x, y and upload time; unlike most of its
 * neighbours, it is not Serializable.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

public class Carlocationlist {

	@SerializedName("carId")
	public String carId;
	
	@SerializedName("plate")
	public String plate;
	
	@SerializedName("x")
	public double x;
	
	@SerializedName("y")
	public double y;
	
	@SerializedName("uploadTime")
	public String uploadTime;
}
