/*
 * Base64 encode and decode of UTF-8 text without line breaks, plus MD5 hex digests of a JSON
 * header taken either over its Base64 form or over its raw text.
 */
package com.telmeno.core.encode;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

/**
 * 请求与响应的编码(Base64),公共头的校验值(MD5)
 */
public class EncodeUtils {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, ...) reads the digest as unsigned and %032x pads to 32 hex digits, so
            // a digest starting with byte 0x0a keeps its leading zero.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 请求体编码时的公共头校验值
     */
    public static String encodedPheadDigest(JSONObject phead) {
        return md5(encode(phead.toString()));
    }

    /**
     * 请求体不编码时的公共头校验值
     */
    public static String pheadDigest(JSONObject phead) {
        return md5(phead.toString());
    }
}
