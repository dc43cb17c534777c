/*
 * Stand-in for the song server that DownloadMoreSongsActivity reads its song list and songs from,
 * which can't be had. It serves the files of the folder it is given over HTTP on 127.0.0.1: a GET
 * of /<path> answers folder/<path>, and a path with no file there answers 404. The song list is
 * a file in that folder; its "url" and "url_midi" name this server, and the setting
 * song_list_url (AppSettings.getSongListUrl) points the screen at it.
 */
package songserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class SongServer implements HttpHandler {
	private final File folder;
	private final HttpServer server;

	/** Port 0 takes any free port; getPort tells which. */
	public SongServer(File folder, int port) throws IOException {
		this.folder = folder.getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		File file = new File(folder, exchange.getRequestURI().getPath()).getCanonicalFile();
		if (!file.isFile() || !file.getPath().startsWith(folder.getPath() + File.separator)) {
			exchange.sendResponseHeaders(404, -1);
		} else if ("HEAD".equals(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(200, -1);
		} else {
			exchange.sendResponseHeaders(200, file.length());
			try (OutputStream out = exchange.getResponseBody()) {
				Files.copy(file.toPath(), out);
			}
		}
		exchange.close();
	}
}
