package com.zaldavio.walkbandprem.net;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Runs each ResponseHandler's request, a GET of its url, on one shared HTTP client. Cookies are
 * kept in a PersistentCookieStore, and credentials that the store of a request lacks come from
 * credentialsSource.
 */
public final class DownloadManager {
	private static DownloadManager instance;

	CredentialsSource credentialsSource;

	private final CloseableHttpClient client;

	/**
	 * The song server's URLs are plain http. The connection manager names only that scheme: the
	 * client's default one would load its TLS factory, which Android's own older
	 * org.apache.http.conn.ssl classes break.
	 */
	private DownloadManager() {
		client = HttpClients.custom()
				.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder
						.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.setDefaultCookieStore(new PersistentCookieStore(this)).build();
	}

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	/**
	 * Hands the response body and its length (-1 when unknown) to handler.parse. A failed
	 * connection, a status outside 2xx or a failed read throws CookieException.
	 */
	public void execute(ResponseHandler handler) throws CookieException {
		HttpGet request = new HttpGet(handler.url);
		HttpClientContext context = HttpClientContext.create();
		context.setCredentialsProvider(new ProxyCredentialsProvider(this, request));
		try {
			HttpResponse response = client.execute(request, context);
			try {
				int code = response.getStatusLine().getStatusCode();
				if (code < 200 || code >= 300) {
					throw new CookieException(response.getStatusLine().toString());
				}
				handler.parse(response.getEntity().getContent(),
						(int) response.getEntity().getContentLength());
			} finally {
				EntityUtils.consumeQuietly(response.getEntity());
			}
		} catch (IOException e) {
			throw new CookieException(e.toString());
		}
	}
}
