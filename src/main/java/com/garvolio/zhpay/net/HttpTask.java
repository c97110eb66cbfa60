/*
 * Sends the task's content as an HTTP POST and leaves the response body in PayContext.responseBody
 * for other code to read. get, called from Task.call, uses the HttpClient path, which also sends
 * and updates the JSESSIONID cookie in PayContext.cookie so later requests share the session. The
 * HttpURLConnection variant instead drops a response whose timestamp no longer matches
 * PayContext.currentTimestamp.
 */
package com.garvolio.zhpay.net;

import com.garvolio.zhpay.PayContext;
import com.garvolio.zhpay.util.PayUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * @ClassName HttpTask.java<br>
 * @Description HttpTask异步任务类-用于发起http请求<br>
 */
public class HttpTask extends Task<Integer> {
	private String url = "";// 服务端完整地址
	private String content = "";// 消息正文
	/**
	 * Compared with PayContext.currentTimestamp after reading, to tell whether this response is
	 * still the one awaited.
	 */
	private String timestamp = "";

	/**
	 * HttpTask异步任务类构造方法
	 *
	 * @param listener 任务事件监听器
	 * @param url 服务端完整地址
	 * @param content 消息正文字符串
	 */
	public HttpTask(TaskListener listener, String url, String content, String timestamp) {
		super(listener);
		this.url = url;
		this.content = content;
		PayUtils.log("url = " + url);
		this.timestamp = timestamp;
		cancelConnect = false;
	}

	@Override
	public Integer get() {
		return getRequest1();
	}

	public int getRequest() {
		// -2 is returned when the status is outside 200..299 or a body is already stored, and -1
		// when the task was cancelled; otherwise the HTTP status is returned.
		int result = -2;
		int responseCode = -2;
		InputStream is = null;
		URL reqUrl = null;
		HttpURLConnection conn = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			reqUrl = new URL(url.trim());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			conn = (HttpURLConnection) reqUrl.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}
		conn.setConnectTimeout(PayContext.connectTimeout);
		conn.setRequestProperty("User-Agent", "Mozilla/5.0");
		// The sessionID header is sent only once PayContext.sessionId is non-empty.
		if(!PayContext.sessionId.equals(""))
		{
			conn.setRequestProperty("sessionID", PayContext.sessionId);
		}
		conn.setRequestProperty("Content-type", "text/xml; charset=UTF-8");
		conn.setDoInput(true);
		conn.setDoOutput(true);
		try {
			conn.setRequestMethod("POST");
		} catch (ProtocolException e) {
			e.printStackTrace();
		}
		
		try {
			conn.getOutputStream().write(content.trim().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			responseCode = conn.getResponseCode();
		} catch (IOException e) {
			e.printStackTrace();
		}
		PayUtils.log("responseCode = " + responseCode);
		if (!cancelConnect) {
			// 状态码异常或已有响应时直接返回
			if (responseCode < 200 || responseCode > 299 || PayContext.responseBody != null) {
				return result;
			}
			try {
				is = conn.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
			}
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
			StringBuffer sb = new StringBuffer();
			String s = null;
			try {
				while ((s = br.readLine()) != null) {
					sb.append(s);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// A response for an older timestamp is dropped: responseBody is set to null instead,
			// though the status code is still returned.
			if(!timestamp.equals(PayContext.currentTimestamp))
			{
				PayContext.responseBody = null;
			}
			else
			{
				PayContext.responseBody = sb.toString();
				// Logs at most the last 100 characters: a 250-character body gives substring(150,
				// 250), a 40-character body substring(0, 40).
				PayUtils.log(PayContext.responseBody.substring(Math.max(0, PayContext.responseBody.length() - 100), PayContext.responseBody.length()));
			}
			result = responseCode;
		} else {
			result = -1;
		}
		if (isr != null) {
			try {
				isr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (br != null) {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (conn != null) {
			conn.disconnect();
		}
		return result;
	}

	public int getRequest1()
	{
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// Connection setup may take 60 seconds and each socket read 120 seconds; the socket buffer
		// is 4 KB.
		httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 60000);// 连接超时
		httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 120000);// 请求超时
		httpClient.getParams().setIntParameter(HttpConnectionParams.SOCKET_BUFFER_SIZE, 4*1024);
		HttpPost httpPost= new HttpPost(url.trim());
		//添加header如果需要
		httpPost.setHeader("cookie",PayContext.cookie);

		//设置发送请求数据
		StreamEntity streamEntity = new StreamEntity();
		streamEntity.data = content;
		streamEntity.encode = "utf-8";
		EntityTemplate reqEntity = new EntityTemplate(streamEntity);
               
		//把请求内容设置给HttpPost对象。
		httpPost.setEntity(reqEntity);   
		BasicResponseHandler responseHandler = new BasicResponseHandler();
		try
		{
			String responseBody = httpClient.execute(httpPost, responseHandler);
			// An empty or failed response clears both responseBody and sessionData, so readers see
			// null instead of data from an earlier call.
			if(responseBody != null && !responseBody.equals("")) {
				PayContext.responseBody = responseBody;
			}
			else {
				PayContext.responseBody = null;
				PayContext.sessionData = null;
			}
		}
		catch(Exception e)
		{				
			PayContext.responseBody = null;
			PayContext.sessionData = null;
			e.printStackTrace();
		}
		
		// Takes the first cookie named JSESSIONID and stores it as name=value, the form sent back
		// in the cookie header; without one, the old value stays.
		List<Cookie> cookies = httpClient.getCookieStore().getCookies();
		for (int i=0;i<cookies.size();i++) {
			if("JSESSIONID".equals(cookies.get(i).getName())){
				PayContext.cookie=cookies.get(i).getName()+"="+cookies.get(i).getValue();
				break;
			}
		}
		// Only whether a cookie is set is logged, never its value.
		PayUtils.log("GlobalInfo.cookie = " + (PayContext.cookie != null ? "<set>" : null));
		// Always 0 whatever happened; success shows as a non-null PayContext.responseBody, not in
		// this value.
		return 0;
	}		

	class StreamEntity implements ContentProducer {  
		public String data;
		public String encode;
        public void writeTo(final OutputStream outstream) throws IOException {  
			Writer out = new OutputStreamWriter(outstream, encode);
			out.write(data);
			out.flush();
        }   
    }  
}
