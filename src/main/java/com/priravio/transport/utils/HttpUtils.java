/*
 * Sends HTTP GET or POST requests through Apache HttpClient and returns the whole response body as
 * bytes, paired with a charset name in a ResposneBundle. excuteRequest builds a default client for
 * each call, while excuteHTTPSRequest configures timeouts and a scheme registry for the URI's
 * scheme and keeps one static client that later calls reuse. Both read the body into memory and
 * take the charset from the Content-Type header; if there is none, they use the first charset the
 * detector returns, and if that is empty, UTF-8. Some failures return a bundle holding a fixed
 * message, and the others return null.
 */
package com.priravio.transport.utils;

import android.text.TextUtils;

import com.priravio.transport.net.CharsetDetector;
import com.priravio.transport.net.SSLSocketFactoryEx;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpUtils {
    public enum RequestMethod {
        GET, POST
    }

    /**
     * Input for excuteHTTPSRequest. For POST, entity takes precedence over body, and body takes
     * precedence over jsonStr. The method defaults to POST when left unset.
     */
    public static class RequestData {
        public RequestMethod method = RequestMethod.POST;
        public String uri;
        public HttpEntity entity;
        /**
         * Each key maps to a list so that one form name can carry several values. These are sent
         * as a GBK-encoded form.
         */
        public HashMap<String, ArrayList<String>> body;
        /**
         * Whenever this is non-null, excuteHTTPSRequest adds an application/json Content-Type
         * header, whatever the method or entity used.
         */
        public String jsonStr;
        public String toast = "加载中";
    }

    /**
     * Holds raw response bytes with the name of the charset they should be decoded with.
     */
    public static class ResposneBundle {
        public String charset;
        public byte[] result;

        public ResposneBundle(String charset, byte[] result) {
            this.charset = charset;
            this.result = result;
        }

        /**
         * Decodes result with charset. Returns null when result is null or the charset name is not
         * supported.
         */
        public String getContent() {
            if (result != null) {
                try {
                    return new String(result, charset);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Wraps each value in a one-element list to match the body format the request methods expect.
     * For example, {"a":"1"} becomes {"a":["1"]}.
     */
    public static HashMap<String, ArrayList<String>> generateBody(Map<String, String> params) {
        HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
        for (String key : params.keySet()) {
            ArrayList<String> datas = new ArrayList<String>();
            datas.add(params.get(key));
            map.put(key, datas);
        }
        return map;
    }

    /**
     * Creates a new DefaultHttpClient with default settings on every call. A connect timeout
     * returns a message bundle, and other protocol or I/O errors return null.
     */
    public static ResposneBundle excuteRequest(RequestMethod method, String uri,
                                               HashMap<String, ArrayList<String>> body) {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        ResposneBundle result = null;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpUriRequest request = null;
            switch (method) {
                case POST:
                    request = new HttpPost(uri);
                    // A null or empty body sends the POST with no entity. Each list value becomes
                    // its own pair, so key "id" with ["1","2"] is sent as id=1&id=2, encoded in
                    // GBK.
                    if (body != null && body.size() > 0) {
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        for (String key : body.keySet()) {
                            for (String data : body.get(key)) {
                                NameValuePair pair = new BasicNameValuePair(key,
                                        data);
                                params.add(pair);
                            }
                        }
                        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
                                params, "GBK");
                        ((HttpPost) request).setEntity(entity);
                    }
                    break;
                case GET:
                    request = new HttpGet(uri);
                    break;
                default:
                    break;
            }
            HttpResponse response = client.execute(request);
            long size = response.getEntity().getContentLength();
            Header contentType = response.getEntity().getContentType();
            // A missing Content-Type gives an empty array, which leaves charset null so detection
            // runs below. If several charset parameters appear, the last one wins.
            HeaderElement[] elements = contentType == null ? new HeaderElement[0] : contentType.getElements();
            String charset = null;
            for (HeaderElement element : elements) {
                for (int i = 0; i < element.getParameterCount(); i++) {
                    NameValuePair pair = element.getParameter(i);
                    if (pair.getName().equalsIgnoreCase("charset")) {
                        charset = pair.getValue();
                    }
                }
            }
            int code = response.getStatusLine().getStatusCode();
            in = response.getEntity().getContent();
            out = new ByteArrayOutputStream();
            // Copies the stream in 1024-byte chunks until read returns -1. The whole body is held
            // in memory.
            byte[] buffer = new byte[1024];
            while (true) {
                int len = in.read(buffer);
                if (len == -1) {
                    break;
                }
                out.write(buffer, 0, len);
            }
            byte[] bs = out.toByteArray();

            // Charset fallback order: the header value first, then the first detected charset,
            // then UTF-8.
            if (TextUtils.isEmpty(charset)) {
                String[] charsets = CharsetDetector.getInstance().detectAllCharset(bs);
                if (charsets.length > 0) {
                    charset = charsets[0];
                } else {
                    charset = "UTF-8";
                }
            }
            result = new ResposneBundle(charset, bs);
        } catch (ConnectTimeoutException e) {
            String msg = "服务器连接超时，请检查网络是否超时";
            result = new ResposneBundle("UTF-8", msg.getBytes());
        } catch (ClientProtocolException e) {
            // Protocol and other I/O errors are only logged, so the method returns null.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // out is closed only when in was opened. in becomes non-null only once getContent
            // succeeds, and out is created right after it.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * keyStore is passed to SSLSocketFactoryEx on every https request. client is created on the
     * first excuteHTTPSRequest call and shared by every later call.
     */
    public static KeyStore keyStore;
    public static HttpClient client;

    /**
     * Builds connection parameters and a scheme registry for the request's URI, sends the request
     * through the shared client, and buffers the response. Connection failures return message
     * bundles. URI, protocol and key-setup errors return null.
     */
    public static ResposneBundle excuteHTTPSRequest(RequestData requestDatas) {
        URI myURI = null;
        try {
            // An unparseable URI returns null before any network setup happens.
            myURI = new URI(requestDatas.uri);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return null;
        }

        InputStream in = null;
        ByteArrayOutputStream out = null;
        HttpUriRequest request = null;
        ResposneBundle result = null;
        try {
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpProtocolParams.setUseExpectContinue(params, true);
            // 10 seconds for getting a pooled connection and for connecting, and 30 seconds for
            // each socket read.
            int timeout = 10 * 1000;
            ConnManagerParams.setTimeout(params, timeout);
            HttpConnectionParams.setConnectionTimeout(params, timeout);
            HttpConnectionParams.setSoTimeout(params, 30 * 1000);

            SchemeRegistry schReg = new SchemeRegistry();
            int port = myURI.getPort();
            if (myURI.getScheme().equals("https")) {
                SSLSocketFactoryEx sslf = new SSLSocketFactoryEx(keyStore);

                sslf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

                if (-1 == port) {
                    port = 443;
                }
                schReg.register(new Scheme("https", sslf, port));
            } else {
                if (-1 == port) {
                    port = 80;
                }

                schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),
                        port));
            }

            // This manager only takes effect when client is first created. Later calls keep using
            // the first client's connection manager.
            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params,
                    schReg);
            if (client == null)
                client = new DefaultHttpClient(conMgr, params);
            // Registers this call's scheme on the shared client, replacing any earlier scheme with
            // the same name. This lets the port and socket factory follow the current URI.
            client.getConnectionManager().getSchemeRegistry().register(schReg.getScheme(myURI.getScheme()));

            // Sets the cookie policy on the shared client's parameters, so it persists across
            // calls.
            HttpClientParams.setCookiePolicy(client.getParams(),
                    CookiePolicy.BROWSER_COMPATIBILITY);
            switch (requestDatas.method) {
                case POST:
                    request = new HttpPost(requestDatas.uri);
                    // A caller-supplied entity is used as is. Otherwise body is form-encoded, and
                    // jsonStr is used only when body is null or empty.
                    if (requestDatas.entity != null) {
                        ((HttpPost) request).setEntity(requestDatas.entity);
                    } else {
                        if (requestDatas.body != null && requestDatas.body.size() > 0) {
                            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                            for (String key : requestDatas.body.keySet()) {
                                for (String data : requestDatas.body.get(key)) {
                                    NameValuePair pair = new BasicNameValuePair(key,
                                            data);
                                    pairs.add(pair);
                                }
                            }
                            // Pairs are built the same way as in excuteRequest: one pair per list
                            // value, encoded in GBK.
                            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
                                    pairs, "GBK");
                            ((HttpPost) request).setEntity(entity);
                        } else if (requestDatas.jsonStr != null) {
                            // The JSON text is encoded as UTF-8, unlike form bodies, which use
                            // GBK.
                            StringEntity se = new StringEntity(requestDatas.jsonStr, "utf-8");
                            ((HttpPost) request).setEntity(se);
                        }
                    }
                    break;
                case GET:
                    request = new HttpGet(requestDatas.uri);
                    break;
                default:
                    break;
            }
            // The request is null only if method is null. A null method would already have thrown
            // in the switch, so this line always has a request.
            if (requestDatas.jsonStr != null) {
                request.addHeader("Content-Type", "application/json");
            }
            HttpResponse response = client.execute(request);
            long size = response.getEntity().getContentLength();
            Header contentType = response.getEntity().getContentType();
            // Uses the same charset extraction as excuteRequest: a missing header leaves charset
            // null, and the last charset parameter wins.
            HeaderElement[] elements = contentType == null ? new HeaderElement[0] : contentType.getElements();
            String charset = null;
            for (HeaderElement element : elements) {
                for (int i = 0; i < element.getParameterCount(); i++) {
                    NameValuePair pair = element.getParameter(i);
                    if (pair.getName().equalsIgnoreCase("charset")) {
                        charset = pair.getValue();
                    }
                }
            }
            int code = response.getStatusLine().getStatusCode();
            Header[] headers = response.getAllHeaders();
            for (Header header : headers) {
            }
            if (code == 302) {
                String url = null;
                headers = response.getAllHeaders();
                for (Header header : headers) {
                    if (header.getName().equalsIgnoreCase("Location")) {
                        url = header.getValue();
                    }
                }
            }
            in = response.getEntity().getContent();
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Reads the body fully into memory in 1024-byte chunks until end of stream.
            while (true) {
                int len = in.read(buffer);
                if (len == -1) {
                    break;
                }
                out.write(buffer, 0, len);
            }
            byte[] bs = out.toByteArray();
            // The header charset wins; otherwise the first detected charset is used, then UTF-8.
            if (TextUtils.isEmpty(charset)) {
                String[] charsets = CharsetDetector.getInstance().detectAllCharset(bs);
                if (charsets.length > 0) {
                    charset = charsets[0];
                } else {
                    charset = "UTF-8";
                }
            }
            result = new ResposneBundle(charset, bs);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (ConnectException e) {
            result = new ResposneBundle("UTF-8", "连接异常，请检查手机网络是否正常".getBytes());
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            result = new ResposneBundle("UTF-8", "连接超时，无法访问到服务器".getBytes());
            e.printStackTrace();
        } catch (IOException e) {
            // Any other I/O failure returns a general transfer-error message bundle rather than
            // null.
            result = new ResposneBundle("UTF-8", "数据传输异常".getBytes());
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } finally {
            // As in excuteRequest, out is closed only when the response stream was opened.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The result is null only for URI, protocol and key-setup errors. Connection failures
        // return a message bundle.
        return result;
    }
}
