/*
 * AES in CBC mode with PKCS5 padding, using a key and IV read once at class load; encrypt turns
 * UTF-8 text into Base64 without line breaks and decrypt reverses that, each building a fresh
 * Cipher through cipher(mode).
 */
package com.telmeno.core.encode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.Strings;

/**
 * AES/CBC/PKCS5Padding,结果为 Base64
 */
public class AESUtils {

    private static final byte[] KEY = Strings.decode("").getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = Strings.decode("").getBytes(StandardCharsets.UTF_8);

    /**
     * A new Cipher per call keeps calls independent, since a Cipher holds state between init and
     * doFinal.
     */
    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    public static String encrypt(String text) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String text) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
