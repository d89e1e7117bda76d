// Stands in for the app's backend: one parsed request (query, form-urlencoded and multipart bodies, UTF-8).
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {
    static final class Part {
        String filename;
        String type;
        byte[] data;
    }

    final String method;
    final String path;
    final String base;
    final Map<String, String> p = new LinkedHashMap<>();
    final Map<String, Part> files = new LinkedHashMap<>();

    Req(HttpExchange ex, int port) throws IOException {
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port : host) + "/";
        form(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
            if (m.find()) multipart(body, m.group(1));
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            try {
                p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                p.put(k, v);
            }
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2 >= headEnd + 4 ? next - 2 : headEnd + 4;
            byte[] data = new byte[dataEnd - headEnd - 4];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name != null) {
                if (filename != null) {
                    Part part = new Part();
                    part.filename = filename;
                    Matcher m = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                    part.type = m.find() ? m.group(1).trim() : "application/octet-stream";
                    part.data = data;
                    files.put(name, part);
                } else {
                    p.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The trimmed value, or null when absent, empty or the text "null". */
    String s(String k) {
        String v = p.get(k);
        if (v == null) return null;
        v = v.trim();
        return v.isEmpty() || v.equals("null") ? null : v;
    }

    int i(String k, int def) {
        Double d = num(s(k));
        return d == null ? def : d.intValue();
    }

    Double d(String k) {
        String v = s(k);
        if (v == null) return null;
        try {
            return Double.valueOf(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** "[0, 12, 7]" (or "0,12,7") as numbers; null when absent or not a list of numbers. */
    List<Integer> list(String k) {
        String v = s(k);
        if (v == null) return null;
        v = v.replace("[", "").replace("]", "").trim();
        List<Integer> out = new ArrayList<>();
        if (v.isEmpty()) return out;
        for (String x : v.split(",")) {
            try {
                out.add(Integer.valueOf(x.trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return out;
    }

    /** The first decimal number inside a text such as "5KM" or "350元以下". */
    static Double num(String v) {
        if (v == null) return null;
        Matcher m = Pattern.compile("-?\\d+(\\.\\d+)?").matcher(v);
        return m.find() ? Double.valueOf(m.group()) : null;
    }

    static List<Double> nums(String v) {
        List<Double> out = new ArrayList<>();
        if (v == null) return out;
        Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(v);
        while (m.find()) out.add(Double.valueOf(m.group()));
        return out;
    }

    String abs(String rel) {
        if (rel == null || rel.isEmpty()) return rel;
        return rel.startsWith("http://") || rel.startsWith("https://") ? rel : base + rel;
    }

    String log() {
        StringBuilder b = new StringBuilder(method).append(' ').append(path);
        for (Map.Entry<String, String> e : p.entrySet()) {
            String v = e.getKey().contains("password") || e.getKey().contains("pwd") ? "***" : e.getValue();
            if (v.length() > 40) v = v.substring(0, 40) + "…";
            b.append(' ').append(e.getKey()).append('=').append(v);
        }
        for (Map.Entry<String, Part> e : files.entrySet()) b.append(' ').append(e.getKey()).append("=<file ").append(e.getValue().data.length).append("B>");
        return b.toString();
    }
}
