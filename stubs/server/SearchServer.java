/*
 * Stand-in for the web search service that the app asks for services in a city (search.xml),
 * which can't be reached here. It answers GET /search.xml?q=..&l=..&pp=..&key=.. from the
 * services.tsv file beside it: an entry is found when every word of q is in its name, categories
 * or tags, and l is in its address.
 * Start: java stubs/server/SearchServer.java [port, 8089] [data file]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchServer {

	public static HttpServer start(int port, String dataFile) throws IOException {
		List<String> lines = Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8);
		String[] columns = lines.get(0).split("\t");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/search.xml", exchange -> {
			Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
			String q = params.getOrDefault("q", "").trim().toLowerCase();
			if (q.isEmpty()) {
				answer(exchange, 400, "application/json",
						"{\"errors\":[{\"message\":\"Search words (q) are required\"}]}");
				return;
			}
			String place = params.getOrDefault("l", "").trim().toLowerCase();
			int most = Integer.parseInt(params.getOrDefault("pp", "10"));
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<results>\n");
			for (String line : lines.subList(1, lines.size())) {
				String[] entry = line.split("\t", -1);
				String text = (entry[0] + " " + entry[1] + " " + entry[2]).toLowerCase();
				boolean found = most > 0 && entry[3].toLowerCase().contains(place);
				for (String word : q.split("\\s+")) {
					found &= text.contains(word);
				}
				if (found) {
					most--;
					xml.append("<entry>");
					for (int i = 0; i < columns.length; i++) {
						xml.append('<').append(columns[i]).append('>').append(escape(entry[i]))
								.append("</").append(columns[i]).append('>');
					}
					xml.append("</entry>\n");
				}
			}
			answer(exchange, 200, "text/xml; charset=utf-8", xml.append("</results>\n").toString());
		});
		server.start();
		return server;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> params = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return params;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
				args.length > 1 ? args[1] : "stubs/server/services.tsv");
		System.out.println("Search stand-in listening on 127.0.0.1:" + (args.length > 0 ? args[0] : "8089"));
	}
}
