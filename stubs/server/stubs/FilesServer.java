// Stand-in for the app's download server https://files.example/: an HTTPS server on 127.0.0.1 that
// serves the files under stubs/files.example/ by path, with a certificate for files.example that
// keytool makes at start and that the JVM's https connections trust. The app's URLs stay as they
// are; the JVM's https proxy settings point them here, through a CONNECT tunnel.
package stubs;

import andrei.brusentcov.common.StreamHelper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class FilesServer {

	public static final File ROOT = new File("stubs/files.example");
	static final File KEYS = new File("target/files.example.p12");
	static final char[] PASSWORD = "files.example".toCharArray();

	public final HttpsServer secure;
	public final ServerSocket tunnel;

	/**
	 * Starts serving and points the JVM's https proxy at this server.
	 */
	public FilesServer() throws Exception {
		HttpHandler files = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(ROOT, exchange.getRequestURI().getPath());
				boolean found = file.isFile() && file.getCanonicalPath().startsWith(ROOT.getCanonicalPath());
				byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
				exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		};
		SSLContext tls = Tls();
		secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		secure.setHttpsConfigurator(new HttpsConfigurator(tls));
		secure.createContext("/", files);
		secure.start();
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

		tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread() {
			@Override
			public void run() {
				try {
					while (true)
						Tunnel(tunnel.accept());
				} catch (IOException closed) {
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
		PointProxyHere();
	}

	/** Points the JVM's https proxy at this server's tunnel, e.g. again after a test moved it. */
	public void PointProxyHere() {
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "" + tunnel.getLocalPort());
	}

	/** A new key and self-signed certificate for files.example, which both ends of TLS take. */
	static SSLContext Tls() throws Exception {
		KEYS.getParentFile().mkdirs();
		KEYS.delete();
		String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
		Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "files.example", "-keyalg", "RSA",
				"-keysize", "2048", "-dname", "CN=files.example", "-ext", "SAN=dns:files.example", "-validity", "2",
				"-storetype", "PKCS12", "-keystore", KEYS.getPath(), "-storepass", new String(PASSWORD))
				.inheritIO().start();
		if (process.waitFor() != 0)
			throw new IllegalStateException("keytool failed");
		KeyStore store = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(KEYS);
		try {
			store.load(in, PASSWORD);
		} finally {
			in.close();
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, PASSWORD);
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(store);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
		return tls;
	}

	/** Answers the proxy request CONNECT files.example:443, then carries the bytes both ways. */
	void Tunnel(Socket client) throws IOException {
		InputStream in = client.getInputStream();
		// The request line and its headers end with an empty line.
		int ch, lineLength = 0;
		while ((ch = in.read()) != -1 && !(ch == '\n' && lineLength == 0))
			lineLength = ch == '\n' ? 0 : ch == '\r' ? lineLength : lineLength + 1;
		client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
		Socket https = new Socket("127.0.0.1", secure.getAddress().getPort());
		Pump(in, https);
		Pump(https.getInputStream(), client);
	}

	static void Pump(final InputStream from, final Socket to) {
		Thread pump = new Thread() {
			@Override
			public void run() {
				try {
					StreamHelper.Copy(from, to.getOutputStream());
					to.shutdownOutput();
				} catch (IOException closed) {
				}
			}
		};
		pump.setDaemon(true);
		pump.start();
	}

	public void Stop() {
		secure.stop(0);
		try {
			tunnel.close();
		} catch (IOException e) {
		}
	}
}
