package storelisting;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the store listing service that MenuView asks for the newest version of this app: an
 * HTTP server on this machine. GET any path with ?app=PACKAGE answers {"version":"V"}, V being
 * PACKAGE's entry in a listing file of package=version lines, read at each request; a package that
 * the listing lacks gets 404.
 * Start: java -cp target/classes storelisting.ListingServer PORT LISTING_FILE (port 0 takes a free one).
 */
public class ListingServer {

	public static HttpServer start(int port, final File listing) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			Properties versions = new Properties();
			try (Reader reader = new FileReader(listing, StandardCharsets.UTF_8)) {
				versions.load(reader);
			}
			String version = null;
			for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
				if (pair.startsWith("app=")) {
					version = versions.getProperty(pair.substring(4));
				}
			}
			byte[] body = version == null ? new byte[0]
					: ("{\"version\":\"" + version + "\"}").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(version == null ? 404 : 200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Listing at http://127.0.0.1:" + server.getAddress().getPort() + "/api/market");
	}
}
