package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's activation and update server (ServerConfig's debug host,
 * market.activation.example:8888, mapped to 127.0.0.1 by stubs/hosts).
 * It answers /local/checkApp from stubs/catalogue.txt and records /appLog/activation reports,
 * in the tag-length-value byte layout that AppChecker and ActivateTask parse.
 */
public final class ActivationServer {

	public static final int PORT = 8888;

	private static HttpServer server;

	/** The request bodies of the activation reports received. */
	public static final List<byte[]> activations = new ArrayList<byte[]>();

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
		server.createContext("/local/checkApp", ActivationServer::checkApp);
		server.createContext("/appLog/activation", ActivationServer::activation);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void activation(HttpExchange exchange) throws IOException {
		synchronized (activations) {
			activations.add(readAll(exchange.getRequestBody()));
		}
		ByteBuffer reply = ByteBuffer.allocate(12);
		reply.putInt(8, 2000);
		send(exchange, 200, reply.array());
	}

	/** How long the server takes to answer an update check, as a slow network would. */
	public static volatile long answerDelay;

	private static void checkApp(HttpExchange exchange) throws IOException {
		byte[] request = readAll(exchange.getRequestBody());
		try {
			Thread.sleep(answerDelay);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		byte[] asked = field(field(field(request, 4200), 600), 2003);
		byte[] version = field(field(field(request, 4200), 600), 2001);
		if (asked == null || asked.length == 0 || version == null) {
			send(exchange, 500, new byte[0]);
			return;
		}
		String packageName = new String(asked, StandardCharsets.UTF_8);
		int askedVersion = ByteBuffer.wrap(version).getInt();
		for (String line : Files.readAllLines(Paths.get("stubs/catalogue.txt"))) {
			String[] entry = line.trim().split("\\s+", 5);
			if (line.startsWith("#") || entry.length < 5 || !entry[0].equals(packageName))
				continue;
			int newest = Integer.parseInt(entry[1]);
			if (newest <= askedVersion)
				break;
			ByteArrayOutputStream record = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(record);
			out.writeInt(2000); out.writeInt(4); out.writeInt(Integer.parseInt(entry[2]));
			out.writeInt(2001); out.writeInt(4); out.writeInt(newest);
			byte[] name = entry[4].getBytes(StandardCharsets.UTF_8);
			out.writeInt(2002); out.writeInt(name.length); out.write(name);
			out.writeInt(2003); out.writeInt(asked.length); out.write(asked);
			out.writeInt(2018); out.writeInt(8); out.writeLong(Long.parseLong(entry[3]));
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			DataOutputStream head = new DataOutputStream(reply);
			head.writeLong(0);
			head.writeInt(2000);
			head.writeInt(4201);
			head.writeInt(1);
			head.writeInt(600);
			head.writeInt(record.size());
			head.write(record.toByteArray());
			send(exchange, 200, reply.toByteArray());
			return;
		}
		ByteBuffer none = ByteBuffer.allocate(20);
		none.putInt(8, 2000);
		none.putInt(12, 4200);
		send(exchange, 200, none.array());
	}

	/** The value of the first field with this tag, or null. */
	private static byte[] field(byte[] data, int tag) {
		if (data == null)
			return null;
		ByteBuffer buffer = ByteBuffer.wrap(data);
		while (buffer.remaining() >= 8) {
			int code = buffer.getInt();
			int len = buffer.getInt();
			if (len < 0 || len > buffer.remaining())
				return null;
			byte[] value = new byte[len];
			buffer.get(value);
			if (code == tag)
				return value;
		}
		return null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0)
			out.write(b, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
