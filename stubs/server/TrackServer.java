// Stand-in for the app's backend (api.example, service.example) and its connectivity ping (www.google.com),
// which cannot be had here. A program of its own: after a build (which makes its keystore), run from the
// project's root as  java stubs/server/TrackServer.java [children-file]
// It serves HTTPS on 127.0.0.1:443, keeps parents and children in memory, and prints a line for each parent
// it registers (with no password). The children file seeds it,
// one child a line: parentid*childid*name*mobile*pin*status
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public class TrackServer {

	static final String KEYSTORE = "target/stub-server.p12";
	static final char[] STOREPASS = "trackstub".toCharArray();

	// child id -> {parentid, name, mobile, pin, status}, in the order they came
	static final Map<String, String[]> children = new LinkedHashMap<String, String[]>();
	// email -> parent id
	static final Map<String, Long> parents = new HashMap<String, Long>();
	static long lastParentId;

	public static void main(String[] args) throws Exception {
		if (args.length > 0) {
			for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
				String[] f = line.split("\\*", -1);
				if (f.length < 6) continue;
				children.put(f[1], new String[] { f[0], f[2], f[3], f[4], f[5] });
				lastParentId = Math.max(lastParentId, Long.parseLong(f[0]));
			}
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(new FileInputStream(KEYSTORE), STOREPASS);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, STOREPASS);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		SSLServerSocket server = (SSLServerSocket) ssl.getServerSocketFactory().createServerSocket(443, 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("TrackServer listening on 127.0.0.1:443");
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> serve(socket)).start();
		}
	}

	// Reads the request line itself: the app's 7-shifted ids put characters in the query that strict servers refuse
	static void serve(Socket socket) {
		try (Socket s = socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
			String requestLine = in.readLine();
			if (requestLine == null) return;
			for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
			}
			String[] parts = requestLine.split(" ");
			String target = parts.length > 1 ? parts[1] : "/";
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			Map<String, String> query = parseQuery(q < 0 ? "" : target.substring(q + 1));
			int status = 200;
			String body;
			synchronized (children) {
				if (path.equals("/trackappdetails_lang.aspx")) {
					body = signup(query);
				} else if (path.equals("/trackappretpaddedmob.aspx")) {
					body = mobiles(query);
					if (body == null) {
						status = 404;
						body = "No such child.";
					}
				} else {
					body = "OK";
				}
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			OutputStream out = s.getOutputStream();
			out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: "
					+ bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(bytes);
			out.flush();
		} catch (Exception e) {
			// a client that hung up, or a connection that only checked the port
		}
	}

	static Map<String, String> parseQuery(String query) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	// The app sends each id with every character shifted up by 7
	static String unshift(String id) {
		StringBuilder sb = new StringBuilder();
		for (char c : (id == null ? "" : id).toCharArray()) {
			sb.append((char) (c - 7));
		}
		return sb.toString();
	}

	static String signup(Map<String, String> query) {
		String email = query.getOrDefault("Email", "").trim().toLowerCase();
		if (parents.containsKey(email)) {
			return "This email id already exist.";
		}
		parents.put(email, ++lastParentId);
		System.out.println("registered " + lastParentId + " " + email + " mobile " + query.get("pmobnumber") + " pushid " + query.get("pushid")
				+ " name " + query.get("name"));
		return Long.toString(lastParentId);
	}

	// display: the parent's children; save: renames a child; removed: deletes one. Null where the child is unknown.
	static String mobiles(Map<String, String> query) {
		String id = unshift(query.get("parentid"));
		String action = query.getOrDefault("action", "");
		if (action.equals("display")) {
			List<String> records = new ArrayList<String>();
			for (Map.Entry<String, String[]> e : children.entrySet()) {
				String[] c = e.getValue();
				if (c[0].equals(id)) {
					String name = URLEncoder.encode(c[1], StandardCharsets.UTF_8).replace("*", "%2A");
					records.add(e.getKey() + "*" + name + "*" + c[2] + "*" + c[3] + "*" + c[4]);
				}
			}
			return records.isEmpty() ? "Some technical problem." : String.join("$", records);
		}
		String[] child = children.get(id);
		if (child == null) return null;
		if (action.equals("save")) {
			child[1] = query.getOrDefault("childname", "");
			return "Saved " + child[1];
		}
		if (action.equals("removed")) {
			children.remove(id);
			return "Removed " + id;
		}
		return null;
	}
}
