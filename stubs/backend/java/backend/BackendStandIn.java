// Stand-in for the app's backend (the PHP pages under <host>/robottest/v3), which can't be had: a local JDK HTTPS
// server on 127.0.0.1 answering from its state, its data file and the request, and serving the exercise photos.
package backend;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * All state lives in Pages and the request log; both handlers and every public accessor are
 * synchronized on this instance, so a test reads state between requests and never during one.
 */
public class BackendStandIn {
    private static final String CONTEXT = "/robottest/v3/";
    /**
     * Used both as the temporary keystore's password and as the key's password.
     */
    private static final char[] PASS = "standin".toCharArray();

    private final Pages pages;
    private final List<String> log = new ArrayList<>();
    /**
     * Set only by open(), so an instance is usable only through start(); stop and baseUrl throw
     * before it.
     */
    private HttpsServer https;
    private SSLContext trust;

    private BackendStandIn(String dataJson) {
        pages = new Pages(dataJson);
    }

    /** Starts the stand-in with the given data (JSON text, see example-data.json). */
    public static BackendStandIn start(String dataJson) throws Exception {
        BackendStandIn b = new BackendStandIn(dataJson);
        b.open();
        return b;
    }

    /** The text of a resource on the test classpath, e.g. resource("example-data.json"). */
    public static String resource(String name) throws IOException {
        try (InputStream in = BackendStandIn.class.getClassLoader().getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void open() throws Exception {
        // a self-signed certificate for IP 127.0.0.1, made with the JDK's keytool into a temp keystore
        File ks = File.createTempFile("standin", ".p12");
        // createTempFile only reserves a name; keytool rejects an existing empty keystore file, so
        // the file is removed before keytool writes it.
        ks.delete();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", ks.getPath(), "-storepass", new String(PASS), "-keypass", new String(PASS))
                .redirectErrorStream(true).start();
        // stderr is merged into stdout and read to the end before waitFor, so keytool cannot stall
        // on a full pipe; the output goes into the exception on failure.
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IOException("keytool: " + out);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            keys.load(in, PASS);
        }
        ks.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASS);
        SSLContext server = SSLContext.getInstance("TLS");
        // The server context gets only the key; null trust managers and random source fall back to
        // the defaults.
        server.init(kmf.getKeyManagers(), null, null);
        KeyStore certs = KeyStore.getInstance(KeyStore.getDefaultType());
        certs.load(null, null);
        // The client trust store holds just this one certificate.
        certs.setCertificateEntry("standin", keys.getCertificate("standin"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(certs);
        trust = SSLContext.getInstance("TLS");
        trust.init(null, tmf.getTrustManagers(), null);

        // Port 0 lets the system choose a free port, which baseUrl and page read back from the
        // server address.
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(server));
        // HttpServer routes each request to the context with the longest matching path prefix, so
        // paths under /robottest/v3/ go to page and all other paths to photo.
        https.createContext("/", this::photo);
        https.createContext(CONTEXT, this::page);
        https.start();
    }

    public void stop() {
        https.stop(0);
    }

    /** "https://127.0.0.1:<port>/robottest/v3", for AppApplication.baseUrl. */
    public String baseUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort() + CONTEXT.substring(0, CONTEXT.length() - 1);
    }

    /** Trusts the server's certificate: HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory()). */
    public SSLSocketFactory socketFactory() {
        return trust.getSocketFactory();
    }

    /** Billing: the only way a number gets subscribed. */
    public synchronized void subscribe(String mobile) {
        pages.user(mobile).subscribed = true;
    }

    /** The last SMS code issued to the number, or null. */
    public synchronized String sentCode(String mobile) {
        return pages.user(mobile).code;
    }

    /** Every request received, as "<page>?<raw query>" (or "<page>" without one), oldest first. */
    public synchronized List<String> requests() {
        // A copy, so callers can iterate it while the server keeps appending.
        return new ArrayList<>(log);
    }

    public synchronized boolean subscribed(String mobile) {
        return pages.user(mobile).subscribed;
    }

    /** The stored profile (height, year, weight, sex, activity, global, hand, CET, timeHouer), or null. */
    public synchronized Map<String, String> profile(String mobile) {
        Pages.User u = pages.user(mobile);
        return u.profile == null ? null : new HashMap<>(u.profile);
    }

    public synchronized boolean done(String mobile) {
        return pages.user(mobile).done;
    }

    /** The weight history, each entry "<date> <weight>". */
    public synchronized List<String> weights(String mobile) {
        List<String> list = new ArrayList<>();
        // Each stored weight is a two-element array of date and weight, joined with a space, e.g.
        // "24/01/09 71.5".
        for (String[] w : pages.user(mobile).weights) list.add(w[0] + " " + w[1]);
        return list;
    }

    public synchronized List<String> feedback(String mobile) {
        return new ArrayList<>(pages.user(mobile).feedback);
    }

    public synchronized String leaveReason(String mobile) {
        return pages.user(mobile).reason;
    }

    private synchronized void page(HttpExchange ex) throws IOException {
        // The page name is the raw path after /robottest/v3/, so /robottest/v3/x.php becomes
        // x.php.
        String name = ex.getRequestURI().getRawPath().substring(CONTEXT.length());
        String raw = ex.getRequestURI().getRawQuery();
        // Logged before answering, so requests for unknown pages are recorded too; the query stays
        // undecoded here.
        log.add(raw == null ? name : name + "?" + raw);
        // banner.png is answered before Pages is asked.
        if (name.equals("banner.png")) {
            send(ex, 200, "image/png", png(new Color(0x2e7d32)));
            return;
        }
        Object answer = pages.answer(name, query(raw), "127.0.0.1:" + https.getAddress().getPort());
        // A null answer means no such page; JSON arrays are sent as application/json and anything
        // else as text/plain, both in UTF-8.
        if (answer == null) send(ex, 404, "text/plain", "no such page".getBytes());
        else send(ex, 200, (answer instanceof JsonArray ? "application/json" : "text/plain") + "; charset=utf-8",
                answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void photo(HttpExchange ex) throws IOException {
        String file = ex.getRequestURI().getPath().substring(1);
        // The colour is the name's hashCode masked to 24 bits, so a given photo name always gets
        // the same colour; names Pages does not know get 404.
        if (pages.hasPhoto(file)) send(ex, 200, "image/png", png(new Color(file.hashCode() & 0xffffff)));
        else send(ex, 404, "text/plain", "no such photo".getBytes());
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // HttpExchange treats a length of 0 as chunked; closing the stream ends the response in
        // either case.
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A small solid-colour square, as PNG bytes. */
    static byte[] png(Color color) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Splits the raw query on & and =; values are %-decoded where a valid %XX stands, the rest kept as sent. */
    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty name are dropped, names are not decoded, and a
            // repeated name keeps its last value: a=1&b&=2&a=3 gives {a=3}.
            if (eq > 0) q.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); ) {
            // Needs two hex digits after %, so a trailing %4 is kept as sent; '+' is not turned
            // into a space.
            if (s.charAt(i) == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
                    && Character.digit(s.charAt(i + 2), 16) >= 0) {
                // Escaped bytes and re-encoded characters share one buffer, so multi-byte escapes
                // such as caf%C3%A9 decode to café.
                bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                // Unescaped characters are written as UTF-8, stepping over surrogate pairs as one
                // code point.
                int cp = s.codePointAt(i);
                bytes.writeBytes(new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8));
                i += Character.charCount(cp);
            }
        }
        // Byte sequences that are not valid UTF-8 come out as replacement characters rather than
        // an error.
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
