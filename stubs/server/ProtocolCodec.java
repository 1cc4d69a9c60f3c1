// Part of the local-server stand-in (LocalServer): the cartoon and feedback servers' body and token
// encodings (DES with the app's key and IV).
package server;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the local server: the app's body encodings. DES/CBC/PKCS5Padding with the key "fs" and
 * the IV "iv" of the app's asset yres.json (the same values ShaderConfigLoader puts into b0_2),
 * Base64 without line breaks. Cartoon-server bodies come DES-encoded by com.s.Se.a; the token
 * header is Se.b of the token, the same encoding.
 */
final class ProtocolCodec {

    private final byte[] key;
    private final byte[] iv;

    ProtocolCodec(File dataDir) {
        String path = System.getProperty("calvinia.server.keys", "src/main/assets/yres.json");
        byte[] k = null;
        byte[] v = null;
        try {
            JsonNode keys = LocalServer.JSON.readTree(Files.readAllBytes(new File(path).toPath()));
            k = keys.path("fs").asText().getBytes(StandardCharsets.UTF_8);
            v = keys.path("iv").asText().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            System.err.println("local server: no keys in " + path + ": " + e);
        }
        key = k;
        iv = v;
    }

    String encryptString(String plain) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("DES encrypt failed", e);
        }
    }

    String decryptString(String base64) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(java.util.Arrays.copyOf(key, 8), "DES"), new IvParameterSpec(java.util.Arrays.copyOf(iv, 8)));
        return c;
    }

    /** A feedback body: the DES-encrypted JSON of the "data" form field. */
    JsonNode decodeFeedbackBody(String data) {
        return data == null ? null : json(decryptString(data));
    }

    /** A cartoon-server body: JSON as sent, or as encoded by Se.a. */
    JsonNode decodeServerBody(String body) {
        JsonNode node = json(body);
        if (node == null) {
            node = json(decryptString(body));
        }
        return node;
    }

    /** What the client sends in the "token" header for token: Se.b(token), the same DES text. */
    String tokenKey(String token) {
        return encryptString(token);
    }

    private static JsonNode json(String text) {
        if (text == null) {
            return null;
        }
        try {
            JsonNode node = LocalServer.JSON.readTree(text);
            return node != null && (node.isObject() || node.isArray()) ? node : null;
        } catch (Exception e) {
            return null;
        }
    }
}
