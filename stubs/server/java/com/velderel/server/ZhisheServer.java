/*
 * Replacement for the app's backend, which can't be had (test scope, not shipped in the app).
 * JDK HttpServer + Gson, data in memory, on 127.0.0.1. It answers
 * /service/index.php?controller=X&action=Y (also with a doubled slash) with the envelope
 * {code, message, resultCode} that the app's GsonObjModel reads. Reference lists come from
 * zhishe-server-data.json beside it; each area of the app registers its calls in its own *Api class.
 */
package com.velderel.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ZhisheServer {
	public static final String OK = "10000";
	public static final String ERROR = "20000";
	public static final String INCOMPLETE = "21000";
	public static final String DUPLICATE = "22000";
	public static final String OWN = "23000";
	public static final String NOT_FOUND = "24000";

	/** One call: answers the payload of a success, or throws a Refusal. */
	public interface Api {
		Object handle(Req req);
	}

	/** A refusal: code and message, with an empty resultCode. */
	public static class Refusal extends RuntimeException {
		private static final long serialVersionUID = 1L;
		public final String code;

		public Refusal(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** A request's body parameters and uploaded files. */
	public static class Req {
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, Upload> files = new LinkedHashMap<String, Upload>();

		/** The parameter, null when absent or empty. */
		public String param(String name) {
			String v = params.get(name);
			return v == null || v.trim().isEmpty() ? null : v.trim();
		}

		/** The parameter, or a 21000 refusal when it is absent or empty. */
		public String need(String name) {
			String v = param(name);
			if (v == null) throw new Refusal(INCOMPLETE, "参数不完整！");
			return v;
		}
	}

	public static class Upload {
		public final String fileName;
		public final byte[] data;

		public Upload(String fileName, byte[] data) {
			this.fileName = fileName;
			this.data = data;
		}
	}

	private final HttpServer mServer;
	private final Map<String, Api> mApis = new HashMap<String, Api>();
	private final Map<String, Upload> mStatic = new HashMap<String, Upload>();
	public final Gson gson = new Gson();
	public final JsonObject data;
	public final Store store = new Store();
	/** Every request answered, "controller/action" each, for tests that wait on the app. */
	public final List<String> log = new java.util.concurrent.CopyOnWriteArrayList<String>();
	/** The last verification code given to each mobile. */
	final Map<String, String> smsCodes = new java.util.concurrent.ConcurrentHashMap<String, String>();

	private ZhisheServer(int port) throws IOException {
		InputStream in = ZhisheServer.class.getResourceAsStream("/zhishe-server-data.json");
		data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		in.close();
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this::serve);
		mServer.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "zhishe-server");
			t.setDaemon(true);
			return t;
		}));
		for (Map.Entry<String, JsonElement> list : data.getAsJsonObject("lists").entrySet()) {
			final JsonElement value = list.getValue();
			register(list.getKey(), req -> value);
		}
		SiteApi.register(this);
		AccountApi.register(this);
		RecruitApi.register(this);
		BrowseApi.register(this);
		CompanyApi.register(this);
		SeekerApi.register(this);
		SupplyApi.register(this);
		InsuranceApi.register(this);
	}

	/** Starts a server on a free loopback port. */
	public static ZhisheServer start() throws IOException {
		return start(0);
	}

	public static ZhisheServer start(int port) throws IOException {
		ZhisheServer server = new ZhisheServer(port);
		server.mServer.start();
		return server;
	}

	public void stop() {
		mServer.stop(0);
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	/** The absolute address of a path on this server. */
	public String url(String path) {
		return "http://127.0.0.1:" + getPort() + (path.startsWith("/") ? "" : "/") + path;
	}

	/** Operator call: the verification code last given to this mobile (no SMS gateway here). */
	public String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** Operator call: approves or refuses the pending certification of this user's company. */
	public void decideCompany(String uid, boolean approved) {
		CompanyApi.decide(this, uid, approved);
	}

	/** "controller/action", or "controller" alone for the calls that have no action. */
	public void register(String call, Api api) {
		mApis.put(call, api);
	}

	/** Keeps an uploaded file and answers the address it is served at. */
	public String keepFile(Upload upload) {
		String name = "/upload/" + (mStatic.size() + 1) + "_" + upload.fileName;
		mStatic.put(name, upload);
		return url(name);
	}

	public JsonArray list(String call) {
		return data.getAsJsonObject("lists").getAsJsonArray(call);
	}

	private void serve(HttpExchange ex) throws IOException {
		// A doubled slash makes "//service" read as an authority, so the raw form is used.
		String path = ex.getRequestURI().toString().replaceAll("\\?.*", "").replaceAll("/+", "/");
		try {
			if (path.equals("/service/index.php")) {
				Req req = new Req();
				parseQuery(ex.getRequestURI().getRawQuery(), req.params);
				String controller = req.params.remove("controller");
				String action = req.params.remove("action");
				readBody(ex, req);
				String call = controller + (action == null ? "" : "/" + action);
				Api api = mApis.get(call);
				Object answer;
				if (api == null) {
					answer = envelope(ERROR, "未知接口: " + call, "");
				} else {
					try {
						answer = envelope(OK, "成功", api.handle(req));
					} catch (Refusal r) {
						answer = envelope(r.code, r.getMessage(), "");
					}
				}
				log.add(call);
				send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
			} else if (mStatic.containsKey(path)) {
				send(ex, 200, "application/octet-stream", mStatic.get(path).data);
			} else if (path.startsWith("/ad/")) {
				String html = "<html><body><h1>" + adTitle(path.substring(4)) + "</h1></body></html>";
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private String adTitle(String id) {
		for (JsonElement ad : data.getAsJsonArray("ad")) {
			if (ad.getAsJsonObject().get("id").getAsString().equals(id))
				return ad.getAsJsonObject().get("title").getAsString();
		}
		return "";
	}

	private static Map<String, Object> envelope(String code, String message, Object resultCode) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		m.put("message", message);
		m.put("resultCode", resultCode);
		return m;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void parseQuery(String query, Map<String, String> into) {
		if (query == null) return;
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void readBody(HttpExchange ex, Req req) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) buf.write(b, 0, n);
		byte[] body = buf.toByteArray();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
		} else {
			parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Req req) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			start += 2; // CRLF
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			int next = indexOf(body, delimiter, headerEnd);
			byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (fileName != null) {
				req.files.put(name, new Upload(fileName, content));
			} else {
				req.params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attribute(String headers, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) continue outer;
			}
			return i;
		}
		return -1;
	}
}
