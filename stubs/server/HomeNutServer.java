// Stand-in for the app's HTTP server (CommonM.url_host, http://app-host.example:8511), which cannot be
// had here. It listens on 127.0.0.1:8511; the JVM reaches it under the app's host names through
// stubs/hosts (-Djdk.net.hosts.file). What the server's operators would write (notices, banners,
// board entries, texts, the version, the deny list, a few apps) comes from stubs/server/data.txt;
// what the app sends is kept in memory. Each area of the app has its endpoints in a Server<Area> file.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import FB.AES.AES;

public class HomeNutServer {
	public static final String HOST = "http://app-host.example:8511";
	public static final int PORT = 8511;

	/**
	 * One endpoint: its reply for a request, as text (a String, or a Map or List written as JSON),
	 * a PNG image (byte[]), or null for "not found".
	 */
	public interface Handler {
		Object handle(Req req) throws Exception;
	}

	/** The rows of data.txt by table: each line is "table|key=value|key=value...". */
	public static final Map<String, List<Map<String, String>>> DATA = new ConcurrentHashMap<>();
	/** Every app, from data.txt's "app" rows and those the app registers; each a map of nut_* fields. */
	public static final List<Map<String, String>> APPS = Collections.synchronizedList(new ArrayList<>());
	/** The users by ac_idx, each a map of what is known of them (e-mail, mdn, name, picture, ...). */
	public static final Map<String, Map<String, String>> USERS = new ConcurrentHashMap<>();
	/** Images that the app uploaded, by name, served at /img/<name> beside those in stubs/server/img. */
	public static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();

	private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
	private static Path base = Paths.get("stubs/server");

	public static void on(String path, Handler handler) {
		HANDLERS.put(path, handler);
	}

	/** An endpoint for every path under a prefix ending in "/"; Req.path tells which. */
	public static void onPrefix(String prefix, Handler handler) {
		HANDLERS.put(prefix + "*", handler);
	}

	public static void main(String[] args) throws Exception {
		if (args.length > 0) base = Paths.get(args[0]);
		load(base.resolve("data.txt"));
		ServerStart.register();
		ServerLists.register();
		ServerSearch.register();
		ServerInfo.register();
		ServerMyVideo.register();
		ServerMake.register();
		ServerMore.register();
		ServerBoard.register();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
		server.createContext("/", HomeNutServer::serve);
		server.setExecutor(Executors.newFixedThreadPool(8));
		server.start();
		System.out.println("HomeNut stand-in server on 127.0.0.1:" + PORT);
	}

	static void load(Path file) throws IOException {
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] cells = line.split("\\|");
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 1; i < cells.length; i++) {
				int eq = cells[i].indexOf('=');
				row.put(cells[i].substring(0, eq), cells[i].substring(eq + 1));
			}
			DATA.computeIfAbsent(cells[0], k -> Collections.synchronizedList(new ArrayList<>())).add(row);
			if (cells[0].equals("app")) APPS.add(row);
		}
	}

	public static List<Map<String, String>> data(String table) {
		return DATA.getOrDefault(table, Collections.emptyList());
	}

	private static void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out;
		String type = "text/html; charset=UTF-8";
		int status = 200;
		try {
			Req req = new Req(ex);
			if (path.startsWith("/img/")) {
				String name = path.substring(5);
				out = IMAGES.get(name);
				Path file = base.resolve("img").resolve(name).normalize();
				if (out == null && file.startsWith(base.resolve("img")) && Files.isRegularFile(file)) out = Files.readAllBytes(file);
				type = "image/png";
				if (out == null) { status = 404; out = new byte[0]; }
			} else {
				Handler handler = HANDLERS.get(path);
				if (handler == null) handler = HANDLERS.get(path.substring(0, path.lastIndexOf('/') + 1) + "*");
				if (handler == null) {
					status = 404;
					out = ("no such page: " + path).getBytes(StandardCharsets.UTF_8);
				} else {
					Object reply = handler.handle(req);
					if (reply == null) {
						status = 404;
						out = new byte[0];
					} else if (reply instanceof byte[]) {
						type = "image/png";
						out = (byte[]) reply;
					} else {
						out = (reply instanceof String ? (String) reply : json(reply)).getBytes(StandardCharsets.UTF_8);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** A request: its query and form parameters, and its raw body. */
	public static class Req {
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<>();
		public final byte[] body;
		public final String contentType;

		Req(HttpExchange ex) throws IOException {
			path = ex.getRequestURI().getPath();
			contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			try (InputStream in = ex.getRequestBody()) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				in.transferTo(buf);
				body = buf.toByteArray();
			}
			parse(ex.getRequestURI().getRawQuery(), true);
			if (!contentType.startsWith("multipart/")) parse(new String(body, StandardCharsets.UTF_8), false);
		}

		// The app builds most form bodies by hand without encoding them, so there a "+" (as in
		// Base64) stays a "+"; Jsoup's queries are encoded as usual.
		private void parse(String text, boolean encoded) {
			if (text == null || text.isEmpty()) return;
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq < 0) continue;
				String value = pair.substring(eq + 1);
				try {
					value = URLDecoder.decode(encoded ? value : value.replace("+", "%2B"), "UTF-8");
				} catch (Exception e) {
					// a raw "%" in hand-built text: the value stands as sent
				}
				params.put(pair.substring(0, eq), value);
			}
		}

		/** A parameter as sent, "" when absent. */
		public String p(String name) {
			return params.getOrDefault(name, "");
		}

		/** An AES-encrypted parameter, decrypted; "" when absent. */
		public String dec(String name) throws Exception {
			String v = p(name);
			return v.isEmpty() ? "" : AES.decrypt(v);
		}
	}

	/** The app of that nut_idx, or null when there is none (any more). */
	public static Map<String, String> app(String nutIdx) {
		synchronized (APPS) {
			for (Map<String, String> a : APPS) if (a.get("nut_idx").equals(nutIdx)) return a;
		}
		return null;
	}

	/** A new nut_idx, one past the highest so far. */
	public static synchronized String nextAppIdx() {
		int max = 0;
		synchronized (APPS) {
			for (Map<String, String> a : APPS) max = Math.max(max, Integer.parseInt(a.get("nut_idx")));
		}
		return String.valueOf(max + 1);
	}

	/** An app as the lists' JSON items carry it: texts and URLs encrypted, counts and date plain. */
	public static Map<String, Object> item(Map<String, String> a) throws Exception {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("nut_idx", a.get("nut_idx"));
		for (String k : new String[] {"nut_title", "nut_icon", "nut_url", "nut_apk_url", "nut_package", "nut_cate", "nut_comment"})
			m.put(k, enc(a.get(k)));
		m.put("nut_down_cnt", a.get("nut_down_cnt"));
		m.put("nut_like_cnt", a.get("nut_like_cnt"));
		m.put("nut_regdate", a.get("nut_regdate"));
		return m;
	}

	public static String enc(String text) throws Exception {
		return AES.encrypt(text == null ? "" : text);
	}

	/** A JSON object from key, value pairs. */
	public static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/**
	 * JSON text of maps, lists, numbers and strings. The app reads replies through Jsoup's HTML
	 * parser, so "<" and "&" are written as \\u escapes.
	 */
	public static String json(Object v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof Map) {
			sb.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (sb.length() > 1) sb.append(',');
				sb.append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
			}
			return sb.append('}').toString();
		}
		if (v instanceof List) {
			sb.append('[');
			for (Object o : (List<?>) v) {
				if (sb.length() > 1) sb.append(',');
				sb.append(json(o));
			}
			return sb.append(']').toString();
		}
		if (v instanceof Number || v instanceof Boolean) return String.valueOf(v);
		sb.append('"');
		for (char c : String.valueOf(v).toCharArray()) {
			if (c == '"' || c == '\\') sb.append('\\').append(c);
			else if (c < 0x20 || c == '<' || c == '&') sb.append(String.format("\\u%04x", (int) c));
			else sb.append(c);
		}
		return sb.append('"').toString();
	}
}
