/*
 * Groups an order's car user id, from and to, date, plate, order id and cargo name with a userRank
 * and an imgUrl.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CommontUserInfo implements Serializable {
	public CommontUserInfo(){
		
	}
	/**
	 * Sets every field except userRank and imgUrl, which stay 0 and null.
	 */
	public CommontUserInfo(String carUserid, String from, String to,
			String timeDate, String carPlate, String orderId, String cgName) {
		super();
		this.carUserid = carUserid;
		this.from = from;
		this.to = to;
		this.timeDate = timeDate;
		this.carPlate = carPlate;
		this.orderId = orderId;
		this.cgName = cgName;
	}

	public String carUserid;

	public String from;

	public String to;

	public String timeDate;

	public String carPlate;

	public String orderId;

	public String cgName;

	@SerializedName("userRank")
	public int userRank;
	
	@SerializedName("imgUrl")
	public String imgUrl;
}
