/*
 * Stand-in for the app's own servers, which can't be had: www.insure-portal.example (?a=photo,
 * the photo upload) and www.app-server.example (?a=phone, the phone form). A small JDK-only HTTP
 * server that keeps the photos and numbers in memory.
 *
 * Run: java stubs/AppServer.java PORT, then start the app with -Dhttp.proxyHost=localhost
 * -Dhttp.proxyPort=PORT so that its requests reach this server.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {
	public final Map<String, byte[]> m_Photos = new ConcurrentHashMap<String, byte[]>();
	public final Map<String, String> m_Phones = new ConcurrentHashMap<String, String>();
	private final HttpServer m_Server;

	public AppServer(int iPort) throws IOException {
		m_Server = HttpServer.create(new InetSocketAddress("localhost", iPort), 0);
		m_Server.createContext("/", this::Handle);
		m_Server.start();
	}

	public int GetPort() {
		return m_Server.getAddress().getPort();
	}

	public void Stop() {
		m_Server.stop(0);
	}

	private void Handle(HttpExchange exchange) throws IOException {
		String strQuery = exchange.getRequestURI().getQuery();
		byte[] body = exchange.getRequestBody().readAllBytes();
		int iCode = 200;
		String strReply;
		if ("a=photo".equals(strQuery)) {
			byte[] file = FilePart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
			if (file == null) {
				iCode = 400;
				strReply = "no file";
			} else {
				strReply = UUID.randomUUID() + ".jpg";
				m_Photos.put(strReply, file);
			}
		} else if ("a=phone".equals(strQuery)) {
			Map<String, String> form = Form(new String(body, StandardCharsets.UTF_8));
			String strName = form.get("fname"), strPhone = form.get("phone");
			boolean bOk = strName != null && m_Photos.containsKey(strName) && strPhone != null && !strPhone.isEmpty();
			if (bOk) {
				m_Phones.put(strName, strPhone);
			}
			strReply = "{\"status\":\"" + (bOk ? "success" : "fail") + "\"}";
		} else {
			iCode = 404;
			strReply = "unknown request";
		}
		byte[] reply = strReply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(iCode, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	/** The bytes of the multipart part that carries a filename, or null. */
	static byte[] FilePart(String strType, byte[] body) {
		int iBoundary = strType == null ? -1 : strType.indexOf("boundary=");
		if (iBoundary < 0) {
			return null;
		}
		String strDelimiter = "\r\n--" + strType.substring(iBoundary + 9);
		String strBody = new String(body, StandardCharsets.ISO_8859_1);
		int iName = strBody.indexOf("filename=");
		int iStart = iName < 0 ? -1 : strBody.indexOf("\r\n\r\n", iName);
		int iEnd = iStart < 0 ? -1 : strBody.indexOf(strDelimiter, iStart);
		return iEnd < 0 ? null : Arrays.copyOfRange(body, iStart + 4, iEnd);
	}

	static Map<String, String> Form(String strBody) {
		Map<String, String> form = new HashMap<String, String>();
		for (String strPair : strBody.split("&")) {
			int i = strPair.indexOf('=');
			if (i > 0) {
				form.put(strPair.substring(0, i), URLDecoder.decode(strPair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	public static void main(String[] args) throws IOException {
		AppServer server = new AppServer(Integer.parseInt(args[0]));
		System.out.println("app server stand-in on localhost:" + server.GetPort());
	}
}
