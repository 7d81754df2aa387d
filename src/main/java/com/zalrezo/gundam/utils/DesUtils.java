/*
 * Encrypts and decrypts text with DES in ECB mode with PKCS5 padding, using the fixed KEY, and
 * carries the bytes as Base64 text without line breaks. Each direction builds a fresh Cipher
 * through cipher(mode), so no cipher state is shared between calls or threads. Text is UTF-8 on
 * both sides.
 */
package com.zalrezo.gundam.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES of the stored device id, as Base64 text.
 */
public class DesUtils {

    private static final String KEY = "zalrezo8";

    private static Cipher cipher(int mode) throws Exception {
        // DESKeySpec takes the first eight bytes of KEY's UTF-8 form as the key and throws if
        // there are fewer than eight.
        SecretKey key = SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8)));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, key);
        return cipher;
    }

    public static String getSignEncode(String text) throws Exception {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /** The text of an encoded string; "" for an empty one. */
    public static String getSignDecode(String encoded) throws Exception {
        if (encoded == null || encoded.length() == 0) {
            return "";
        }
        // Bad Base64, or bytes that were not encrypted with this key, end in an exception that
        // reaches the caller.
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encoded, Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }
}
