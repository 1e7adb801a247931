package church;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * A stand-in for the church's web server, which can't be reached from here. It runs on this
 * machine and the app reaches it as its HTTP proxy (http.proxyHost/http.proxyPort), so the URLs
 * in the app and in the data stay as they are. It answers
 * GET /rss/json/messageepisodes.aspx?messageguid=G with stubs/church/messages/G.json, or [] for a
 * message it doesn't hold, and GET /images/NAME with the picture stubs/church/images/NAME.
 */
public final class ChurchServer {
	static final File ROOT = new File("stubs/church");

	/** Starts the server on a free port of 127.0.0.1 and returns that port. */
	public static int start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/rss/json/messageepisodes.aspx", ex -> {
			String guid = "";
			for (String pair : String.valueOf(ex.getRequestURI().getQuery()).split("&")) {
				if (pair.startsWith("messageguid=")) {
					guid = pair.substring("messageguid=".length());
				}
			}
			File episodes = new File(ROOT, "messages/" + guid + ".json");
			send(ex, "application/json", episodes.isFile() ? Files.readAllBytes(episodes.toPath()) : "[]".getBytes());
		});
		server.createContext("/images/", ex -> {
			File picture = new File(ROOT, ex.getRequestURI().getPath());
			if (picture.isFile()) {
				send(ex, "image/png", Files.readAllBytes(picture.toPath()));
			} else {
				ex.sendResponseHeaders(404, -1);
				ex.close();
			}
		});
		server.start();
		return server.getAddress().getPort();
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
