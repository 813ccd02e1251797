// Part of the stand-in for the SDK's backend (see BackendStub): reads the multipart/form-data
// bodies that the SDK's MultipartRequest writes (text fields and file parts, each delimited by the
// boundary of the Content-Type header).
package server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a multipart/form-data body on its boundary: after the opening delimiter, each part's
 * headers run to the first blank line and its bytes to the next CRLF-prefixed delimiter, and a
 * delimiter followed by "--" ends the body. Parts are keyed by name, so a repeated name keeps only
 * the last part, and a body that breaks this shape throws IllegalArgumentException rather than
 * losing a part quietly.
 */
final class Multipart {

    /** One part: its name, the file name when it is a file part, its content type and its bytes. */
    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);
    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    private Multipart() {
    }

    /** The parts by name, in body order; throws IllegalArgumentException for a malformed body. */
    static Map<String, Part> parse(String contentType, byte[] body) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) {
            throw new IllegalArgumentException("not multipart/form-data");
        }
        Matcher b = BOUNDARY.matcher(contentType);
        if (!b.find()) throw new IllegalArgumentException("no boundary");
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);

        Map<String, Part> parts = new LinkedHashMap<>();
        int at = indexOf(body, delimiter, 0);
        if (at < 0) throw new IllegalArgumentException("no opening boundary");
        at += delimiter.length;
        while (true) {
            if (startsWith(body, at, "--")) return parts;
            if (!startsWith(body, at, "\r\n")) throw new IllegalArgumentException("bad boundary line");
            at += 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            if (headersEnd < 0) throw new IllegalArgumentException("part without headers");
            String disposition = null;
            String partType = "text/plain";
            for (String line : new String(body, at, headersEnd - at, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) throw new IllegalArgumentException("bad part header");
                String header = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (header.equalsIgnoreCase("Content-Disposition")) disposition = value;
                else if (header.equalsIgnoreCase("Content-Type")) partType = value;
            }
            if (disposition == null || !disposition.toLowerCase().startsWith("form-data")) {
                throw new IllegalArgumentException("part without form-data disposition");
            }
            Matcher n = NAME.matcher(disposition.substring("form-data".length()));
            if (!n.find() || n.group(1).isEmpty()) throw new IllegalArgumentException("part without name");
            Matcher f = FILE_NAME.matcher(disposition);
            int start = headersEnd + 4;
            int end = indexOf(body, nextDelimiter, start);
            if (end < 0) throw new IllegalArgumentException("part without closing boundary");
            byte[] data = new byte[end - start];
            System.arraycopy(body, start, data, 0, data.length);
            parts.put(n.group(1), new Part(n.group(1), f.find() ? f.group(1) : null, partType, data));
            at = end + nextDelimiter.length;
        }
    }

    private static boolean startsWith(byte[] body, int at, String s) {
        if (at + s.length() > body.length) return false;
        for (int i = 0; i < s.length(); i++) if (body[at + i] != (byte) s.charAt(i)) return false;
        return true;
    }

    private static int indexOf(byte[] body, byte[] what, int from) {
        outer:
        for (int i = from; i <= body.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (body[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
