/*
 * Builds one Apache HttpClient on the first request and hands that same instance to every later
 * caller. The pooled connection manager and the default request config, 10 s to connect and 30 s
 * per read, are fixed when the client is built.
 */
package com.talsaria.travel.browser.util;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * 共用的HttpClient.
 */
public final class HttpClientUtil {

	/** 连接超时(毫秒) */
	private static final int CONNECT_TIMEOUT = 10 * 1000;

	/** 读取超时(毫秒) */
	private static final int SOCKET_TIMEOUT = 30 * 1000;

	/**
	 * Null until the first call. It is written and read only inside the synchronized getter, which
	 * keeps two threads from building two clients.
	 */
	private static HttpClient httpClient;

	private HttpClientUtil() {

	}

	public static synchronized HttpClient getHttpClientInstance() {
		if (httpClient == null) {
			RequestConfig config = RequestConfig.custom().setConnectTimeout(CONNECT_TIMEOUT)
					.setSocketTimeout(SOCKET_TIMEOUT).build();
			// 网站是http：只注册http，不加载与系统自带的org.apache.http.conn.ssl同名的SSL类
			PoolingHttpClientConnectionManager connManager = new PoolingHttpClientConnectionManager(
					RegistryBuilder.<ConnectionSocketFactory> create()
							.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
			// Only the "http" scheme has a socket factory in the registry, so the client serves
			// plain http URLs alone.
			httpClient = HttpClientBuilder.create().setConnectionManager(connManager)
					.setDefaultRequestConfig(config).build();
		}
		return httpClient;
	}
}
