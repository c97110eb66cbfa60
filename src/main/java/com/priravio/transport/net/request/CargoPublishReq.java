/*
 * Publishes a cargo listing by copying each field of a CargoPublishInfo into mParams, under a key
 * that matches the field's name. The reply is parsed as a raw Response. Unlike the JSON-posting
 * requests in this package, it does not override getPostData, so the body is whatever the base
 * class builds.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.data.CargoPublishInfo;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CargoPublishReq extends IRequest {

	private CargoPublishInfo cargo;

	/**
	 * cargo must not be null, because every mParams line reads a field from it, and a null
	 * argument throws NullPointerException before the request exists. Field values go in as they
	 * are, including nulls, and the base class decides how a null value is handled.
	 */
	public CargoPublishReq(Context context, CargoPublishInfo cargo) {
		super(context);
		this.cargo = cargo;
		mParams.put("cgCarType", cargo.cgCarType);
		mParams.put("cgComment", cargo.cgComment);
		mParams.put("cgCompany", cargo.cgCompany);
		mParams.put("cgDate", cargo.cgDate);
		mParams.put("cgEndDate", cargo.cgEndDate);
		mParams.put("cgFcity", cargo.cgFcity);
		mParams.put("cgFcounty", cargo.cgFcounty);
		mParams.put("cgFprovince", cargo.cgFprovince);
		mParams.put("cgLinkman", cargo.cgLinkman);
		mParams.put("cgMatters", cargo.cgMatters);
		mParams.put("cgName", cargo.cgName);
		mParams.put("cgPhone", cargo.cgPhone);
		mParams.put("cgTcity", cargo.cgTcity);
		mParams.put("cgTcounty", cargo.cgTcounty);
		mParams.put("cgTprovince", cargo.cgTprovince);
		mParams.put("cgTransMod", cargo.cgTransMod);
		mParams.put("cgType", cargo.cgType);
		mParams.put("cgUnit", cargo.cgUnit);
		mParams.put("cgUserId", cargo.cgUserId);
		mParams.put("cgUserName", cargo.cgUserName);
		mParams.put("consiAddr", cargo.consiAddr);
		mParams.put("consignee", cargo.consignee);
		mParams.put("consiPhone", cargo.consiPhone);
		mParams.put("numberCase", cargo.numberCase);
		mParams.put("receiptAddr", cargo.receiptAddr);
		mParams.put("receiptFlag", cargo.receiptFlag);
		mParams.put("receiptMan", cargo.receiptMan);
		mParams.put("receiptTel", cargo.receiptTel);
		mParams.put("tradeMode", cargo.tradeMode);
		mParams.put("transitTime", cargo.transitTime);
		// Adding a field to CargoPublishInfo does not send it; a matching put must be added in
		// this constructor as well.
		mParams.put("cgCarLength", cargo.cgCarLength);
		mParams.put("cgHeight", cargo.cgHeight);
		mParams.put("cgLen", cargo.cgLen);
		mParams.put("cgTransCost", cargo.cgTransCost);
		mParams.put("cgVolume", cargo.cgVolume);
		mParams.put("cgWeight", cargo.cgWeight);
		mParams.put("cgWidth", cargo.cgWidth);
	}

	@Override
	public String getUrl() {
		return "http://www.cargohub.example/cargoInfo/addCargoInfo.shtml";
	}

	@Override
	public Type getParserType() {
		return new TypeToken<Response>() {
		}.getType();
	}

}
