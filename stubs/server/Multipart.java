// Part of the local-server stand-in (LocalServer): the cartoon and feedback servers' parsing of
// multipart/form-data bodies.
package server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Part of the local server (stands in for the cartoon and feedback servers' form parsing): finds
 * one named part of a multipart/form-data body.
 */
final class Multipart {

    static final class Part {
        final String filename;
        final byte[] content;

        Part(String filename, byte[] content) {
            this.filename = filename;
            this.content = content;
        }
    }

    private Multipart() {
    }

    static Part find(String contentType, byte[] body, String name) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        int semi = boundary.indexOf(';');
        if (semi >= 0) {
            boundary = boundary.substring(0, semi);
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return null;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                return null;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                if (headers.contains("name=\"" + name + "\"")) {
                    String filename = null;
                    int f = headers.indexOf("filename=\"");
                    if (f >= 0) {
                        filename = headers.substring(f + 10, headers.indexOf('"', f + 10));
                    }
                    // The part's content ends with CRLF before the next delimiter.
                    return new Part(filename, Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2)));
                }
            }
            pos = next;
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
}
