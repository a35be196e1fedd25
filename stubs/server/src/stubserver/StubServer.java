// Stand-in for the app's backend server, which cannot be had: the HTTP side (see the class comment).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's backend server (the service at URLConstant.API_HOST, in production
 * "http://203.0.113.10/service"), which cannot be had. It answers, on 127.0.0.1 under the path
 * /service, every call the app makes: the signed form POSTs to /api/...,
 * the multipart POST to /upload.ashx, and GETs of uploaded files (/uploadpics/...), of catalogue
 * pictures (/img/..., drawn on the fly) and of article pages (/page/...).
 * This class is the HTTP side (form and multipart parsing, the JSON envelope on the wire); the
 * state and the endpoints are in Backend, the catalogue and back-office data in stubs/server/data.json.
 * <p>
 * Tests: {@code StubServer s = StubServer.start(0);} then
 * {@code System.setProperty("mediaplanet.apiHost", s.baseUrl())}, {@code s.lastCode(phone)} for the
 * SMS code, {@code s.stop()}. Command line: see stubs/server/README.md.
 */
public class StubServer {

    public static final String DEFAULT_DATA = "stubs/server/data.json";

    private final HttpServer http;
    private final Backend backend;
    private final String baseUrl;
    private final File files;

    private StubServer(int port, File data) throws IOException {
        String text = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/service";
        files = Files.createTempDirectory("stubserver").toFile();
        backend = new Backend(text, baseUrl, files);
        http.createContext("/service", this::handle);
        http.start();
    }

    /** Starts on the port (0 = any free one) with a fresh state from stubs/server/data.json. */
    public static StubServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA);
    }

    public static StubServer start(int port, String dataFile) throws IOException {
        return new StubServer(port, new File(dataFile));
    }

    /** "http://127.0.0.1:&lt;port&gt;/service", the value for mediaplanet.apiHost. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The last SMS code issued for the phone (sendmsg or pwdmsg), or null. */
    public String lastCode(String phone) {
        return backend.lastCode(phone);
    }

    public void stop() {
        http.stop(0);
        File[] dirs = files.listFiles();
        for (File dir : dirs == null ? new File[0] : dirs) {
            File[] list = dir.listFiles();
            for (File f : list == null ? new File[0] : list) {
                f.delete();
            }
            dir.delete();
        }
        files.delete();
    }

    public static void main(String[] args) throws Exception {
        // The port: the first argument, else -Dstubserver.port (mvn's -Dexec.args would also reach the
        // pom's aapt execution), else 8080.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.port", 8080);
        StubServer server = start(port, args.length > 1 ? args[1] : DEFAULT_DATA);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stand-in backend running at " + server.baseUrl());
        System.out.println("Point the app at it with -Dmediaplanet.apiHost=" + server.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/service".length());
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String token = ex.getRequestHeaders().getFirst("UToken");
            JSONObject answer;
            if ("/upload.ashx".equals(path)) {
                Map<String, String> fields = new HashMap<>();
                List<Object[]> parts = new ArrayList<>();
                multipart(ex.getRequestHeaders().getFirst("Content-Type"), body, fields, parts);
                answer = backend.upload(fields, parts, token);
            } else {
                answer = backend.call(path, form(new String(body, StandardCharsets.UTF_8)), token);
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            } else {
                String json = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue);
                send(ex, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "Internal Server Error".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void get(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", png(path));
        } else if (path.startsWith("/page/") && backend.page(path.substring(6)) != null) {
            send(ex, 200, "text/html;charset=utf-8", backend.page(path.substring(6)).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/uploadpics/") && !path.contains("..")
                && new File(files, path.substring(12)).isFile()) {
            String type = path.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
            send(ex, 200, type, Files.readAllBytes(new File(files, path.substring(12)).toPath()));
        } else {
            send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** application/x-www-form-urlencoded body → fields. */
    static Map<String, String> form(String body) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    /**
     * multipart/form-data body → text fields and file parts ({name, filename, bytes}). The boundary
     * comes from the header, or from the body's first line when the header lacks it.
     */
    static void multipart(String contentType, byte[] body, Map<String, String> fields, List<Object[]> parts) {
        String boundary = null;
        if (contentType != null && contentType.contains("boundary=")) {
            boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        } else {
            String first = new String(body, 0, Math.min(body.length, 200), StandardCharsets.ISO_8859_1);
            if (first.startsWith("--") && first.contains("\r\n")) {
                boundary = first.substring(2, first.indexOf("\r\n"));
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int from = headEnd + 4;
                int to = Math.max(from, next - 2); // CRLF before the next delimiter
                byte[] content = new byte[to - from];
                System.arraycopy(body, from, content, 0, content.length);
                String name = attribute(head, "name");
                String filename = attribute(head, "filename");
                if (filename != null) {
                    parts.add(new Object[]{name, filename, content});
                } else if (name != null) {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        for (String piece : head.split(";|\r\n")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                return piece.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A 64x64 PNG of one colour taken from the name, standing in for a catalogue picture. */
    static byte[] png(String name) throws IOException {
        int size = 64;
        int rgb = name.hashCode() & 0xffffff;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(idat);
        deflater.write(raw.toByteArray());
        deflater.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
