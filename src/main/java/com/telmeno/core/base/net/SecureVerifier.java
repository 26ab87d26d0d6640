/*
 * Adds two entries to an outgoing request JSON: the access key from the ad service, encrypted with
 * AESUtils and cached, and an uppercase hex HMAC signature over a string built from fields of the
 * same object, keyed with the service's secret. If either value cannot be produced, the object is
 * left unchanged. The secret is fetched through ModuleService on every call, and the access key is
 * fetched only until an encrypted value has been cached.
 */
package com.telmeno.core.base.net;

import android.text.TextUtils;

import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.encode.AESUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 为请求数据添加加密后的 accessKey 与 HMAC 签名
 */
public class SecureVerifier {

    private final static String AK_HEADER_NAME = unnamed.Strings.decode("");
    private final static String SIGN_HEADER_NAME = unnamed.Strings.decode("");
    private final static String HMAC_ALGORITHM = unnamed.Strings.decode("");
    private final static String CHARSET_NAME = unnamed.Strings.decode("");

    /**
     * Volatile, so a value written under the lock is seen by threads that check it without
     * locking. It stays null while the key is empty or encryption fails, so later calls try again.
     */
    private static volatile String cachedAk = null;

    public static void SecureVerifyAdHead(JSONObject jsonObject) {
        // Both values are computed before either entry is added, so the signature covers the
        // object as it was passed in.
        String ak = getEncryptedAk();
        String sign = computeSign(jsonObject);
        if (TextUtils.isEmpty(ak) || TextUtils.isEmpty(sign)) {
            return;
        }
        try {
            jsonObject.put(AK_HEADER_NAME, ak);
            jsonObject.put(SIGN_HEADER_NAME, sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String getEncryptedAk(){
        if (cachedAk == null) {
            synchronized (SecureVerifier.class) {
                String ak = getAk();
                try {
                    cachedAk = TextUtils.isEmpty(ak) ? null : AESUtils.encrypt(ak);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cachedAk;
    }

    private static String hmacSign(String secret, String original) throws Exception {
        SecretKeySpec signingKey = new SecretKeySpec(secret.getBytes(CHARSET_NAME), HMAC_ALGORITHM);
        Mac mac = Mac.getInstance(HMAC_ALGORITHM);
        mac.init(signingKey);
        byte[] resultBytes = mac.doFinal(original.getBytes(CHARSET_NAME));
        final StringBuilder sb = new StringBuilder();
        for (final byte b : resultBytes) {
            // OR-ing with 0x100 forces three hex digits so leading zeros survive: byte 0x0A gives
            // 0x10A, "10a", then "0a". The result is two characters per MAC byte.
            sb.append(Integer.toHexString(0x100 | (b & 0xFF)).substring(1, 3));
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Returns null when the secret is empty or signing throws, which makes SecureVerifyAdHead add
     * nothing.
     */
    private static String computeSign(JSONObject jsonObject) {
        String secret = getSk();
        if (TextUtils.isEmpty(secret)) {
            return null;
        }
        String original = buildSignPayload(jsonObject);
        String sign = null;
        try {
            sign = hmacSign(secret, original);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    private static String getAk(){
        IModuleSceneAdService adService = ModuleService.getService(IModuleSceneAdService.class);
        return adService.getAk();
    }

    /**
     * The body comes from one field. If that is empty and a second field exists, its value is
     * AES-decrypted first, and if decryption fails the still-encrypted text is signed. The payload
     * joins constant separators, one string field, the body and one long field, which becomes 0
     * when absent.
     */
    private static String buildSignPayload(JSONObject jsonObject) {
        String body = jsonObject.optString(unnamed.Strings.decode(""));
        if (TextUtils.isEmpty(body) && jsonObject.has(unnamed.Strings.decode(""))) {
            body = jsonObject.optString(unnamed.Strings.decode(""));
            try {
                body = AESUtils.decrypt(body);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append(unnamed.Strings.decode(""));
        builder.append(jsonObject.optString(unnamed.Strings.decode("")));
        builder.append(unnamed.Strings.decode(""));
        builder.append(body);
        builder.append(unnamed.Strings.decode(""));
        builder.append(jsonObject.optLong(unnamed.Strings.decode("")));
        return builder.toString();
    }

    private static String getSk(){
        IModuleSceneAdService adService = ModuleService.getService(IModuleSceneAdService.class);
        return adService.getSk();
    }
}
