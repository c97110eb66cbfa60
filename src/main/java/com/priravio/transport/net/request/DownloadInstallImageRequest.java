/*
 * Requests the images attached to one install record and parses the reply as a raw Response. The
 * id is sent under the lowercase installid key, unlike the camel-case installId used by the
 * install-info requests.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DownloadInstallImageRequest extends IRequest {

	public DownloadInstallImageRequest(Context context,String installId) {
		super(context);
		mParams.put("installid", installId);
	}

	@Override
	public String getUrl() {
		return "http://www.cargohub.example/img/getbyinstallId.shtml";
	}

	@Override
	public Type getParserType() {
		return new TypeToken<Response>(){}.getType();
	}

}
