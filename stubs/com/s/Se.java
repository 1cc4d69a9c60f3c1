// Stand-in for the app's native request and token encryption of the cartoon-server client
// (com.s.Se, a native library not available here). a(json) encrypts a request body, b(token) the
// token sent in the "token" header: DES/CBC/PKCS5Padding with the app's request key and IV
// (b0_2.j and b0_2.a, read from the app's asset yres.json), as Base64 without line breaks. Before
// the key is read the text goes out as it is.
package com.s;

import android.util.Base64;

import com.android.billingclient.api.b0_2;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Se {

    private Se() {
    }

    /** The encrypted request body of a JSON text. */
    public static String a(String json) {
        return encrypt(json);
    }

    /** The token as the server expects it in the "token" header. */
    public static String b(String token) {
        return encrypt(token);
    }

    private static String encrypt(String text) {
        String key = b0_2.j;
        String iv = b0_2.a;
        if (text == null || key == null || iv == null) {
            return text;
        }
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"),
                    new IvParameterSpec(Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 8)));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("request encryption failed", e);
        }
    }
}
