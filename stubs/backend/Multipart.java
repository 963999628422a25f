// Stands in for the app's API backend (and its upload service): a plain reader of
// multipart/form-data and application/x-www-form-urlencoded request bodies.
package backend;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Splits a multipart body into parts by scanning its raw bytes for the "--boundary" delimiter.
 * Each part's headers run up to the first blank line, with CRLF or a bare LF accepted. Its data is
 * the bytes after that line, minus the line break before the next delimiter. Parsing stops at the
 * closing "--" or when no further delimiter follows. Urlencoded text is split on "&" and "=" and
 * decoded as UTF-8, and the raw text is kept when decoding fails.
 */
public class Multipart {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    public static class Part {
        public String name;
        public String filename;
        public String contentType;
        public byte[] data;

        public String text() {
            return new String(data, UTF8);
        }
    }

    /**
     * Splits a multipart body by the boundary named in its Content-Type header.
     */
    public static List<Part> parse(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<Part>();
        String boundary = headerParam(contentType, "boundary");
        if (boundary == null) {
            return parts;
        }
        byte[] delimiter = ("--" + boundary).getBytes(LATIN1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            // skip the line break after the delimiter
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            } else if (start < body.length && body[start] == '\n') {
                start += 1;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            // the line break before the next delimiter belongs to the framing
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(LATIN1), start);
            int bodyStart = headerEnd + 4;
            if (headerEnd < 0 || headerEnd > end) {
                headerEnd = indexOf(body, "\n\n".getBytes(LATIN1), start);
                bodyStart = headerEnd + 2;
            }
            if (headerEnd >= 0 && headerEnd <= end) {
                Part part = new Part();
                String headers = new String(body, start, headerEnd - start, UTF8);
                for (String line : headers.split("\r?\n")) {
                    int colon = line.indexOf(':');
                    if (colon < 0) {
                        continue;
                    }
                    String key = line.substring(0, colon).trim().toLowerCase();
                    String value = line.substring(colon + 1).trim();
                    if (key.equals("content-disposition")) {
                        part.name = headerParam(value, "name");
                        part.filename = headerParam(value, "filename");
                    } else if (key.equals("content-type")) {
                        part.contentType = value;
                    }
                }
                int length = Math.max(0, end - bodyStart);
                part.data = new byte[length];
                System.arraycopy(body, bodyStart, part.data, 0, length);
                parts.add(part);
            }
            pos = next;
        }
        return parts;
    }

    /**
     * Adds each name=value pair of a query string or urlencoded form; a later value wins.
     */
    public static void parseUrlEncoded(String text, Map<String, String> into) {
        if (text == null || text.length() == 0) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /**
     * Reads name="value" (or name=value) out of a header such as Content-Disposition.
     */
    static String headerParam(String header, String name) {
        if (header == null) {
            return null;
        }
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String value = p.substring(eq + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
