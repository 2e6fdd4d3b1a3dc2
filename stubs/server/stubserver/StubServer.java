package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the three servers the app calls (www.thermalapp.example, www.toolvendor.example,
 * www.calcapps.example), which can't be had here. It listens on 127.0.0.1:80 and answers every
 * host name from the files in one data folder (stubs/data by default):
 * <ul>
 * <li>GET .../index.php/Index/getLoadingImg: "/img/NAME" for the first file in pcb/android/sys/img,
 * else "null";</li>
 * <li>GET .../index.php/Index/getRecommendApp: a JSON array of {id, name, icon, downurl}, one per
 * line of pcb/android/sys/apps.txt (tab-separated), else "null";</li>
 * <li>POST .../index.php/Index/addSuggestion: appends imei, content and contact, decoded, as one
 * line to suggestions.txt;</li>
 * <li>GET /update/getVersion: versionCode, versionName and apk of update/version.properties as JSON;</li>
 * <li>any other GET: the file at that path, e.g. /pcb/android/sys/img/splash.png.</li>
 * </ul>
 * Run it alone with: java stubs/server/stubserver/StubServer.java [data folder]
 */
public class StubServer {
	public static HttpServer start(File data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> {
			try {
				answer(exchange, data);
			} catch (Exception e) {
				send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		File data = new File(args.length > 0 ? args[0] : "stubs/data");
		start(data);
		System.out.println("stand-in server on 127.0.0.1:80, data in " + data);
	}

	private static void answer(HttpExchange exchange, File data) throws IOException {
		// the app sends http://host//pcb/...: take the path as sent (URI would read "//pcb" as a host),
		// with its slashes collapsed
		String path = exchange.getRequestURI().toString().replaceFirst("\\?.*", "").replaceAll("/+", "/");
		File sys = new File(data, "pcb/android/sys");
		if (path.endsWith("/Index/getLoadingImg")) {
			String[] images = new File(sys, "img").list();
			if (images == null || images.length == 0) {
				text(exchange, "null");
			} else {
				Arrays.sort(images);
				text(exchange, "/img/" + images[0]);
			}
		} else if (path.endsWith("/Index/getRecommendApp")) {
			File list = new File(sys, "apps.txt");
			StringBuilder json = new StringBuilder();
			for (String line : list.exists() ? Files.readAllLines(list.toPath()) : List.<String>of()) {
				String[] f = line.split("\t");
				if (f.length == 4) {
					json.append(json.length() == 0 ? "[" : ",").append("{\"id\":").append(Integer.parseInt(f[0]))
							.append(",\"name\":").append(quote(f[1])).append(",\"icon\":").append(quote(f[2]))
							.append(",\"downurl\":").append(quote(f[3])).append('}');
				}
			}
			text(exchange, json.length() == 0 ? "null" : json.append(']').toString());
		} else if (path.endsWith("/Index/addSuggestion")) {
			Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String line = "imei=" + form.get("imei") + "\tcontent=" + form.get("content") + "\tcontact="
					+ form.get("contact") + "\n";
			Files.write(new File(data, "suggestions.txt").toPath(), line.getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			text(exchange, "1");
		} else if (path.equals("/update/getVersion")) {
			Properties version = new Properties();
			try (var in = Files.newBufferedReader(new File(data, "update/version.properties").toPath())) {
				version.load(in);
			}
			text(exchange, "{\"versionCode\":" + Integer.parseInt(version.getProperty("versionCode").trim())
					+ ",\"versionName\":" + quote(version.getProperty("versionName"))
					+ ",\"apk\":" + quote(version.getProperty("apk")) + "}");
		} else {
			File file = new File(data, path);
			if (file.isFile() && !path.contains("..")) {
				send(exchange, 200, Files.readAllBytes(file.toPath()));
			} else {
				send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	// form fields, decoded; tabs and line breaks escaped so that a suggestion stays one line
	private static Map<String, String> form(String body) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			fields.put(name, value.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n"));
		}
		return fields;
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void text(HttpExchange exchange, String body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
