// Stand-in for the app's content server, which can't be had here: serves the files of a data folder
// (programs.json and each program's song list) over HTTP on this machine, 404 for a missing one.
// Run: java stubs/ContentServer.java PORT DIR (tests start it in-process with start).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ContentServer {
	public static HttpServer start(int port, final String dir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(dir, exchange.getRequestURI().getPath());
				byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : "Not found".getBytes();
				exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1]);
		System.out.println("Content server on http://localhost:" + args[0] + "/ serving " + args[1]);
	}
}
