/*
 * Envelope Gson fills for object-type replies: total, success, info, redirect, a string row, typed
 * rows and typed attributes, keyed by the SerializedName values.
 */
package com.priravio.transport.net;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Response<A, RS> {
	@SerializedName("total")
	public int total;
	@SerializedName("redirect")
	public String redirect;
	@SerializedName("success")
	public boolean success;
	@SerializedName("info")
	public String info;
	@SerializedName("disabled")
	public boolean disabled;
	@SerializedName("row")
	public String row;
	@SerializedName("rows")
	public ArrayList<RS> rows;
	@SerializedName("attributes")
	public A attributes;
}
