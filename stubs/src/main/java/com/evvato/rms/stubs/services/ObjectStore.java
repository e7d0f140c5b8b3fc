/*
 * Stand-in for the object store (Amazon S3) that holds the hosted licence object. The server's S3
 * client reaches it as its HTTPS proxy on this machine (system properties https.proxyHost and
 * https.proxyPort, with com.amazonaws.sdk.disableCertChecking=true): it opens each tunnel itself,
 * with a certificate that the JDK's keytool makes for it, and answers every request as S3 answers
 * one that it refuses, 403 AccessDenied. So no request leaves this machine, the licence object is
 * never read and the hosted licence is refused.
 *   ObjectStore [port]        (default 0: a free port, printed)
 */
package com.evvato.rms.stubs.services;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class ObjectStore implements Closeable {

	private static final char[] PASSWORD = "object-store".toCharArray();

	private final ServerSocket server;
	private final SSLSocketFactory tls;
	private final List<String> requests = new CopyOnWriteArrayList<>();

	public ObjectStore(int port) throws IOException, GeneralSecurityException, InterruptedException {
		tls = tlsContext().getSocketFactory();
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(this::accept, "object-store");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** The request lines received so far, e.g. "GET /bucket/key HTTP/1.1". */
	public List<String> getRequests() {
		return requests;
	}

	@Override
	public void close() throws IOException {
		server.close();
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				new Thread(() -> serve(socket), "object-store-request").start();
			} catch (IOException closed) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try (Socket plain = socket) {
			List<String> head = readHead(plain.getInputStream());
			if (head.isEmpty()) {
				return;
			}
			if (head.get(0).startsWith("CONNECT ")) {
				String target = head.get(0).split(" ")[1];
				write(plain.getOutputStream(), "HTTP/1.1 200 Connection established\r\n\r\n");
				try (SSLSocket tunnel = (SSLSocket) tls.createSocket(plain, target.split(":")[0], plain.getPort(), false)) {
					tunnel.setUseClientMode(false);
					refuse(readHead(tunnel.getInputStream()), tunnel.getOutputStream());
				}
			} else {
				refuse(head, plain.getOutputStream());
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	private void refuse(List<String> head, OutputStream out) throws IOException {
		if (head.isEmpty()) {
			return;
		}
		requests.add(head.get(0));
		String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>AccessDenied</Code><Message>Access Denied</Message>"
				+ "<RequestId>0</RequestId><HostId>localhost</HostId></Error>";
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		write(out, "HTTP/1.1 403 Forbidden\r\nContent-Type: application/xml\r\nx-amz-request-id: 0\r\nContent-Length: " + bytes.length
				+ "\r\nConnection: close\r\n\r\n");
		out.write(bytes);
		out.flush();
	}

	/** The request line and headers, up to the empty line. */
	private static List<String> readHead(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1), 1);
		List<String> head = new ArrayList<>();
		for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
			head.add(line);
		}
		return head;
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
	}

	/** A TLS server context with a fresh self-signed key pair made by keytool. */
	private static SSLContext tlsContext() throws IOException, GeneralSecurityException, InterruptedException {
		File store = File.createTempFile("object-store", ".p12");
		store.delete();
		store.deleteOnExit();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
				"-genkeypair", "-alias", "store", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=localhost",
				"-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", new String(PASSWORD)).inheritIO().start();
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool could not make the key pair");
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, PASSWORD);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		return context;
	}

	public static void main(String[] args) throws Exception {
		ObjectStore store = new ObjectStore(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Object store refusing on 127.0.0.1:" + store.getPort());
		Thread.currentThread().join();
	}
}
