// Stand-in for the app's backend (www.freight-app / transport-app / cargohub / freight-portal .example),
// because the real servers can't be had here. Listens on this machine, http port 80 and https port 443
// (certificate for www.cargohub.example, www.freight-app.example and www.transport-app.example from
// stubs/cargohub.p12); stubs/hosts points the host names here.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

	/** One endpoint. Returns a {@link Reply} (or any object) sent as JSON, or a byte[] sent as is. */
	public interface Handler {
		Object handle(Call c) throws Exception;
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	public static final String KEYSTORE = System.getProperty("backend.keystore", "stubs/cargohub.p12");
	public static final String KEYSTORE_PASSWORD = "backend";

	private static BackendServer running;

	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<Class<?>, Object> areas = new HashMap<>();
	private final List<String> seen = new ArrayList<>();
	private Store store;
	private HttpServer http;
	private HttpsServer https;

	/** Each area registers its endpoints in its constructor; adding an area is one line here. */
	private void addAreas() {
		add(new AccountApi(this));
		add(new PayGatewayApi(this));
		add(new InfoApi(this));
		add(new CarApi(this));
		add(new TradeApi(this));
		add(new UserApi(this));
		add(new InstallApi(this));
	}

	/** Starts the server if it is not running; either way it starts again from fresh seed data. */
	public static synchronized BackendServer start() throws Exception {
		if (running == null) {
			BackendServer s = new BackendServer();
			s.reset();
			s.listen();
			running = s;
		} else {
			running.reset();
		}
		return running;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running.https.stop(0);
			running = null;
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("[backend] listening on http :80 and https :443");
		Thread.currentThread().join();
	}

	public synchronized void reset() {
		routes.clear();
		areas.clear();
		seen.clear();
		store = new Store();
		route("/files/", c -> store.file(c.path().substring(7)));
		addAreas();
	}

	/** Each request since the last reset as scheme://host/path, in order: how the app sent it. */
	public synchronized List<String> seen() {
		return new ArrayList<>(seen);
	}

	/** Path-only route; a path ending in "/" serves every path beneath it. */
	public void route(String path, Handler h) {
		routes.put(path, h);
	}

	/** Route for one host only, where two hosts give one path different meanings. */
	public void route(String host, String path, Handler h) {
		routes.put(host + path, h);
	}

	public Store store() {
		return store;
	}

	/** The running instance of an area, e.g. for a test to change its data. */
	public <T> T area(Class<T> type) {
		return type.cast(areas.get(type));
	}

	private void add(Object area) {
		areas.put(area.getClass(), area);
	}

	private void listen() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			ks.load(in, KEYSTORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		http = HttpServer.create(new InetSocketAddress(80), 0);
		https = HttpsServer.create(new InetSocketAddress(443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer s : new HttpServer[] { http, https }) {
			s.createContext("/", this::serve);
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
		}
	}

	private Handler find(String host, String path) {
		Handler h = routes.get(host + path);
		if (h == null) h = routes.get(path);
		for (int i = path.lastIndexOf('/'); h == null && i >= 0; i = path.lastIndexOf('/', i - 1)) {
			h = routes.get(path.substring(0, i + 1));
		}
		return h;
	}

	private void serve(HttpExchange ex) {
		int status = 200;
		byte[] out;
		String type = "application/json;charset=UTF-8";
		try {
			Object result;
			synchronized (this) {
				Call c = new Call(ex, store);
				seen.add((c.https() ? "https://" : "http://") + c.host() + c.path());
				System.out.println("[backend] " + ex.getRequestMethod() + " " + c.host() + c.path()
						+ (c.sessionId() != null ? " sid=" + c.sessionId() : ""));
				Handler h = find(c.host(), c.path());
				try {
					result = h == null ? null : h.handle(c);
				} catch (Call.LoginFailed e) {
					result = Reply.loginFailed();
				}
			}
			if (result == null) {
				status = 404;
				out = GSON.toJson(Reply.fail("not found")).getBytes(StandardCharsets.UTF_8);
			} else if (result instanceof byte[]) {
				out = (byte[]) result;
				type = "application/octet-stream";
			} else {
				out = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = GSON.toJson(Reply.fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
		}
		try (OutputStream os = ex.getResponseBody()) {
			if (!ex.getResponseHeaders().containsKey("Content-Type")) ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			os.write(out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
