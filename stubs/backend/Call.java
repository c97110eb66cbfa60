// Stand-in for the app's backend (the real servers can't be had here): one request as the endpoints see it.
// Params come from the query, an urlencoded or multipart body, or the top-level fields of a JSON body
// (the app sends JSON as text/plain); the session comes from the JSESSIONID cookie.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Call {

	/** A file part of a multipart body. */
	public static final class Upload {
		public final String name, filename, contentType;
		public final byte[] data;

		Upload(String name, String filename, String contentType, byte[] data) {
			this.name = name;
			this.filename = filename;
			this.contentType = contentType;
			this.data = data;
		}
	}

	/** Thrown by {@link #requireUser()}; the server answers {"success":false,"info":"loginfailed"}. */
	static final class LoginFailed extends RuntimeException {
	}

	private final HttpExchange ex;
	private final Store store;
	private final String host, path;
	private final Map<String, String> params = new HashMap<>();
	private final Map<String, Upload> files = new HashMap<>();
	private JsonObject json;
	private String sessionId;

	Call(HttpExchange ex, Store store) throws IOException {
		this.ex = ex;
		this.store = store;
		String h = ex.getRequestHeaders().getFirst("Host");
		host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
		path = ex.getRequestURI().getPath();
		parseForm(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String text = new String(body, StandardCharsets.UTF_8).trim();
		if (type.toLowerCase().startsWith("multipart/form-data")) {
			parseMultipart(body, type.replaceFirst("(?i).*boundary=\"?([^\";]+).*", "$1"));
		} else if (text.startsWith("{")) {
			json = JsonParser.parseString(text).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : json.entrySet()) {
				if (e.getValue().isJsonPrimitive()) params.put(e.getKey(), e.getValue().getAsString());
			}
		} else {
			parseForm(text);
		}
		parseCookies();
	}

	public String host() {
		return host;
	}

	public String path() {
		return path;
	}

	public String method() {
		return ex.getRequestMethod();
	}

	public boolean https() {
		return ex instanceof HttpsExchange;
	}

	public Store store() {
		return store;
	}

	public HttpExchange exchange() {
		return ex;
	}

	public Map<String, String> params() {
		return params;
	}

	/** The param's value, or null when it was not sent. */
	public String param(String name) {
		return params.get(name);
	}

	public String param(String name, String def) {
		String v = params.get(name);
		return v == null ? def : v;
	}

	public int intParam(String name, int def) {
		try {
			return (int) Double.parseDouble(params.get(name).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	public double doubleParam(String name, double def) {
		try {
			return Double.parseDouble(params.get(name).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** The JSON body, or null when the body was not JSON. */
	public JsonObject json() {
		return json;
	}

	public <T> T json(Class<T> type) {
		return json == null ? null : BackendServer.GSON.fromJson(json, type);
	}

	public Upload file(String name) {
		return files.get(name);
	}

	public Map<String, Upload> files() {
		return files;
	}

	/** The JSESSIONID the request carries (one of a live session if it carries several), or null. */
	public String sessionId() {
		return sessionId;
	}

	/** The user of the request's live session, or null. */
	public User user() {
		return store.sessionUser(sessionId);
	}

	/** The user of the request's live session; without one the endpoint answers "loginfailed". */
	public User requireUser() {
		User u = user();
		if (u == null) throw new LoginFailed();
		return u;
	}

	/** Adds a reply header, e.g. Content-Type for a byte[] reply or Set-Cookie. */
	public void header(String name, String value) {
		ex.getResponseHeaders().add(name, value);
	}

	private void parseForm(String s) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i < 0) continue;
			params.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	private void parseMultipart(byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		List<Integer> marks = new ArrayList<>();
		for (int i = indexOf(body, delim, 0); i >= 0; i = indexOf(body, delim, i + delim.length)) marks.add(i);
		for (int k = 0; k + 1 < marks.size(); k++) {
			int start = marks.get(k) + delim.length + 2, end = marks.get(k + 1) - 2;
			int sep = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (sep < 0 || sep > end) continue;
			String head = new String(body, start, sep - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, sep + 4, end);
			String name = headerAttr(head, "name"), filename = headerAttr(head, "filename");
			if (name == null) continue;
			if (filename != null) {
				String ct = head.replaceFirst("(?is).*content-type:\\s*([^\r\n]+).*", "$1");
				files.put(name, new Upload(name, filename, ct.equals(head) ? null : ct.trim(), data));
			} else {
				params.put(name, new String(data, StandardCharsets.UTF_8));
			}
		}
	}

	private static String headerAttr(String head, String attr) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + attr + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
			return i;
		}
		return -1;
	}

	/** Accepts plain and RFC 2109 ($Version=1; JSESSIONID="..."; $Path=...) cookie headers. */
	private void parseCookies() {
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		if (cookies == null) return;
		for (String header : cookies) {
			for (String part : header.split("[;,]")) {
				int i = part.indexOf('=');
				if (i < 0 || !part.substring(0, i).trim().equals("JSESSIONID")) continue;
				String v = part.substring(i + 1).trim().replaceAll("^\"|\"$", "");
				if (sessionId == null || store.sessionUser(sessionId) == null) sessionId = v;
			}
		}
	}
}
