/*
 * Sends IRequest objects through one loopj AsyncHttpClient with a 20-second timeout, and parses
 * replies with Gson into the type the request names. HttpResponse carries the request into the
 * callback and picks the IHttpListener onSuccess overload from the request's response type:
 * object, list or Response2. A JSON parse error is reported through onFailure, and an empty body
 * produces no success callback.
 */
package com.priravio.transport.net;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class AsyncHttpUtil {
	private AsyncHttpClient mHttpClient;
	private Gson mGson;

	public AsyncHttpUtil() {
		mHttpClient = new AsyncHttpClient();
		mGson = new Gson();
		// 20 * 1000 = 20,000 ms.
		mHttpClient.setTimeout(20 * 1000);
	}

	public void get(IRequest request, IHttpListener listener) {
		if (request != null) {
			mHttpClient.get(request.getUrl(), new HttpResponse(request,
					listener));
		}
	}

	public void post(IRequest request, IHttpListener listener) {
		Log.v("log", "params::" + request.getUrl() + ":" + request.getParams().toString());
		// Replaces the client's cookie store with one holding the current session's JSESSIONID.
		// The shared client keeps that store for later calls, including get.
		mHttpClient.setCookieStore(request.getCookie(request.getHeadJsessionID()));
		mHttpClient.post(request.getContext(), request.getUrl(),
				request.getParams(), 
				new HttpResponse(request, listener));
	}

	public void postEntity(IRequest request, IHttpListener listener) {
		try {
			Log.v("log", "postEntity:" + request.getUrl() + " data:" + request.getPostData());
			// Sends the request's raw post data as a UTF-8 body with no explicit content type.
			// Requests used here must override getPostData, whose base version returns null.
			mHttpClient.post(request.getContext(), request.getUrl(),
					new StringEntity(request.getPostData(), "utf-8"), null,
					new HttpResponse(request, listener));
		} catch (UnsupportedEncodingException e) {
			// On this exception only a log line is written, and the listener gets no callback.
			Log.e("log", "[postEntity]");
		}
	}

	public void postEntityWithSeesion(IRequest request, IHttpListener listener){
		// Installs the session cookie first, then delegates, so the body post carries JSESSIONID.
		mHttpClient.setCookieStore(request.getCookie(request.getHeadJsessionID()));
		postEntity(request, listener);
	}
	
	public void cancelPost() {
		mHttpClient.cancelAllRequests(true);
	}

	class HttpResponse extends TextHttpResponseHandler {

		private IHttpListener mHttpListener;
		private IRequest mRequest;

		public HttpResponse(IRequest request, IHttpListener httpListener) {
			this.mHttpListener = httpListener;
			this.mRequest = request;
		}

		@Override
		public void onStart() {
			if (mHttpListener != null) {
				mHttpListener.onStart(mRequest.getRequestId());
			}
		}

		@Override
		public void onFailure(int code, Header[] headers, String content,
				Throwable error) {
			Log.e("log", "[onFailure]", error);
			if (mHttpListener != null) {
				mHttpListener.onFailure(mRequest.getRequestId(), error);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(int code, Header[] headers, String content) {
			Log.v("log", "http content:" + content);
			
			// A null listener or body ends here without any callback.
			if (mHttpListener != null && content != null) {
				try {
					// A response type outside these three values produces no listener call at all.
					if (mRequest.getResponseType() == IRequest.RESPONSE_OBJECT_TYPE) {

						mHttpListener.onSuccess(mRequest.getRequestId(),
								(Response)mGson.fromJson(content,
										mRequest.getParserType()));
						
					} else if (mRequest.getResponseType() == IRequest.RESPONSE_ARRAY_TYPE) {
						List<Program> programList = mGson
								.fromJson(content, mRequest.getParserType());
						mHttpListener.onSuccess(mRequest.getRequestId(),
								programList);
					}
					 else if (mRequest.getResponseType() == IRequest.RESPONSE_ANY_TYPE) {
						 Response2 response = mGson.fromJson(content,
									mRequest.getParserType());
						 mHttpListener.onSuccess(mRequest.getRequestId(), response);
					 }
				} catch (JsonSyntaxException e) {
					// Reroutes parse errors to this handler's onFailure, so the listener sees the
					// JsonSyntaxException as the failure cause.
					onFailure(code, headers, content, e);
				}

			}
		}
	}

	/**
	 * The three onSuccess overloads match the three response types; onStart and onFailure carry
	 * the same request id the caller set.
	 */
	public static interface IHttpListener {
		void onStart(int requestId);

		void onSuccess(int requestId, Response response);

		void onSuccess(int requestId, List<? extends Response> response);
		
		void onSuccess(int requestId, Response2 response);
		
		void onFailure(int requestId, Throwable error);
	}
}
