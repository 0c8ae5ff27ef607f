// Stand-in for the channel feeds and the online check (servers that can't be had here).
// Builds YouTube API v2 uploads feeds from one data file a channel (<channel>.tsv: video id,
// duration in seconds, title, tab-separated, one clip a line) and answers any POST with 200.
package feedserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class FeedServer {
	private final HttpServer server;
	private final File folder;

	/** Serves on 127.0.0.1:80 from the folder that -Dfeeds names, else stubs/feeds. */
	public static FeedServer start() throws IOException {
		return start(new File(System.getProperty("feeds", "stubs/feeds")));
	}

	public static FeedServer start(File folder) throws IOException {
		return new FeedServer(folder);
	}

	private FeedServer(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String channel = path.replaceFirst("^/feeds/api/users/([^/]+)/uploads$", "$1");
		File file = new File(folder, channel + ".tsv");
		if (exchange.getRequestMethod().equals("POST")) {
			send(exchange, 200, "");
		} else if (channel.equals(path) || !file.isFile()) {
			send(exchange, 404, "no such channel");
		} else {
			String query = exchange.getRequestURI().getQuery();
			send(exchange, 200, feed(channel, Files.readAllLines(file.toPath()),
					parameter(query, "start-index", 1), parameter(query, "max-results", 25)));
		}
	}

	static int parameter(String query, String name, int otherwise) {
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return Integer.parseInt(pair.substring(name.length() + 1));
			}
		}
		return otherwise;
	}

	static String feed(String channel, List<String> lines, int start, int max) {
		lines.removeIf(String::isBlank);
		StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>\n"
				+ "<feed xmlns='http://www.w3.org/2005/Atom' xmlns:openSearch='http://a9.com/-/spec/opensearch/1.1/'"
				+ " xmlns:media='http://search.yahoo.com/mrss/' xmlns:yt='http://gdata.youtube.com/schemas/2007'>\n"
				+ "<title>Uploads by " + escape(channel) + "</title>\n"
				+ "<openSearch:totalResults>" + lines.size() + "</openSearch:totalResults>\n");
		// YouTube's v2 API capped max-results at 50 and rejected larger values, while this stub
		// returns any count. It matches that API in starting start-index at 1 and defaulting
		// max-results to 25.
		for (int i = start - 1; i >= 0 && i < lines.size() && i < start - 1 + max; i++) {
			String[] clip = lines.get(i).split("\t", 3);
			String id = escape(clip[0]);
			xml.append("<entry><title>").append(escape(clip[2])).append("</title><media:group>")
					.append("<media:content url='http://www.youtube.com/watch?v=").append(id).append("'/>");
			for (String thumb : new String[] { "default", "mqdefault", "hqdefault", "1", "2" }) {
				xml.append("<media:thumbnail url='http://i.ytimg.com/vi/").append(id).append('/')
						.append(thumb).append(".jpg'/>");
			}
			xml.append("<yt:duration seconds='").append(escape(clip[1])).append("'/><yt:videoid>")
					.append(id).append("</yt:videoid></media:group></entry>\n");
		}
		return xml.append("</feed>\n").toString();
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;");
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/atom+xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
