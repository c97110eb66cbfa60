/*
 * Deletes a stored image by its id. It sends only the imgid key and parses the reply as a raw
 * Response with no data type.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DeleteImageReq extends IRequest {

	 
	public DeleteImageReq(Context context,String imgid ) {
		 super(context);
		 mParams.put("imgid", imgid);
		 
	}

	@Override
	public String getUrl() {
		 return "http://www.cargohub.example/img/delimg.shtml";
	}
	@Override
	public Type getParserType() {
		return new TypeToken<Response>() {
		}.getType();
	}
	 
}
