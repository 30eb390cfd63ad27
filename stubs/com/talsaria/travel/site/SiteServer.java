/*
 * Answers checkVersion.do on loopback only, from a version file it rereads on each request; other
 * names under /ask/ serve sibling files.
 */
package com.talsaria.travel.site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 替身(stand-in)：旅游问答网站的服务器，只在本机回环地址上运行，供启动命令和测试使用.
 * GET /ask/checkVersion.do 读取版本文件(properties)中的各字段，以JSON回答；
 * /ask/下的其他路径返回版本文件所在目录中的同名文件(新版本安装包).
 * 版本文件每次请求时重新读取，运行中可以修改；newApkDownloadUrl以"/"开头时前面加上本服务器的地址.
 */
public final class SiteServer {

	private static final String CONTEXT = "/ask/";

	private static final String[] VERSION_FIELDS = { "newAndroidVersionCode", "newVersionName", "updateContent",
			"newApkName", "newApkDownloadUrl" };

	private final HttpServer server;

	private final File versionFile;

	public SiteServer(final int port, final File versionFile) throws IOException {
		this.versionFile = versionFile;
		this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		this.server.createContext(CONTEXT, new HttpHandler() {
			@Override
			public void handle(final HttpExchange exchange) throws IOException {
				SiteServer.this.answer(exchange);
			}
		});
	}

	public void start() {
		this.server.start();
	}

	public void stop() {
		this.server.stop(0);
	}

	private void answer(final HttpExchange exchange) throws IOException {
		final String name = exchange.getRequestURI().getPath().substring(CONTEXT.length());
		final File file = new File(this.versionFile.getParentFile(), new File(name).getName());
		byte[] body;
		int status = 200;
		if ("checkVersion.do".equals(name)) {
			body = this.versionJson().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		} else if (!name.isEmpty() && file.isFile()) {
			body = Files.readAllBytes(file.toPath());
			exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		} else {
			status = 404;
			body = "not found".getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String versionJson() throws IOException {
		final Properties props = new Properties();
		try (Reader reader = new InputStreamReader(new FileInputStream(this.versionFile), StandardCharsets.UTF_8)) {
			props.load(reader);
		}
		final JSONObject json = new JSONObject();
		try {
			for (final String field : VERSION_FIELDS) {
				String value = props.getProperty(field, "");
				if ("newApkDownloadUrl".equals(field) && value.startsWith("/")) {
					value = "http://127.0.0.1:" + this.server.getAddress().getPort() + value;
				}
				json.put(field, value);
			}
		} catch (final JSONException e) {
			throw new IOException(e);
		}
		return json.toString();
	}
}
