/*
 * Sends signed, encoded JSON requests through one shared OkHttpClient and reports the results to
 * Volley-style listeners. request builds a header from the common phead JSON plus a timestamp and
 * a signature. It nests any body under one key, encodes it and posts it; with no body the request
 * is a GET. The asynchronous callback decodes the reply and chooses success or server error from
 * its error code. Each outcome goes to the listeners through ThreadUtils.runInUIThread, after
 * being logged by the two log helpers when logging is on.
 */
package com.telmeno.core.base.net.okhttp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.StarbabaServerError;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Strings;

public class OkhttpNetRequest {
    protected final static String TAG = Strings.decode("");
    /**
     * Created lazily by newOkHttpClient and reused for every request; nothing else here assigns
     * it.
     */
    private static OkHttpClient client;

    /**
     * Returns at once when logging is off, so no request fields are read in that case. A null
     * header JSON prints as an empty string.
     */
    private static void logFailure(@NonNull Call call, String id, JSONObject headersJson, Exception e) {
        if (!LogUtils.isLogEnable()) {
            return;
        }
        LogUtils.logv(TAG, Strings.decode(""));
        LogUtils.logv(TAG, Strings.decode(""));

        Request request = call.request();
        LogUtils.logv(TAG, Strings.decode("") + request.method());
        LogUtils.logv(TAG, Strings.decode("") + request.url());
        String headers = headersJson == null ? "" : headersJson.toString();
        LogUtils.logv(TAG, Strings.decode("") + headers);
        LogUtils.logv(TAG, Strings.decode("") + id);
        LogUtils.logv(TAG, Strings.decode("") + e.getMessage());
        LogUtils.logv(TAG, Strings.decode(""));
    }

    /**
     * Same layout as logFailure, but prints the parsed reply JSON where logFailure prints the
     * exception message.
     */
    private static void logResponse(@NonNull Call call, String id, JSONObject headersJson, JSONObject resJson) {
        if (!LogUtils.isLogEnable()) {
            return;
        }
        LogUtils.logv(TAG, Strings.decode(""));
        LogUtils.logv(TAG, Strings.decode(""));

        Request request = call.request();
        LogUtils.logv(TAG, Strings.decode("") + request.method());
        LogUtils.logv(TAG, Strings.decode("") + request.url());
        String headers = headersJson == null ? "" : headersJson.toString();
        LogUtils.logv(TAG, Strings.decode("") + headers);
        LogUtils.logv(TAG, Strings.decode("") + id);
        LogUtils.logv(TAG, Strings.decode("") + resJson);
        LogUtils.logv(TAG, Strings.decode(""));
    }


    /**
     * Synchronized on the class, so concurrent first calls build only one client. Later calls
     * return that same instance, so the 30-second connect timeout, the event listener factory and
     * the retry setting apply to all requests.
     */
    public static synchronized OkHttpClient newOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .eventListenerFactory(NetworkOkhttpListener.get())
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return client;
    }



    /**
     * id is used as the request URL. Either listener may be null, and a null listener simply
     * receives nothing for its outcome.
     */
    public static void request(Context context, String id, JSONObject bodyJson, Listener<JSONObject> listener,
                               ErrorListener errorListener) {
        final JSONObject pheadJson = NetSeverUtils.getPheadJson(context);
        try {
            // The timestamp is added before signing so the signature covers it. A JSONException
            // here is swallowed, and the request is still sent with whatever fields were already
            // added.
            pheadJson.put(Strings.decode(""), System.currentTimeMillis());
            String signature = EncodeUtils.sign(pheadJson);
            pheadJson.put(Strings.decode(""), signature);
        } catch (JSONException e) {
        }
        final String headersJson = pheadJson.toString();
        Headers.Builder mHeadersbuilder = new Headers.Builder();
        // addUnsafeNonAscii lets the header value carry non-ASCII characters, which OkHttp's
        // ordinary add would reject with an exception.
        mHeadersbuilder.addUnsafeNonAscii(Strings.decode(""), headersJson);
        final Request.Builder builder = new Request.Builder()
                .url(id)
                .headers(mHeadersbuilder.build());
        // With no body, no method is set, and OkHttp's Request.Builder defaults to GET.
        if (bodyJson != null) {
            JSONObject dataJson = new JSONObject();
            try {
                // The caller's body is nested under one key of a new object, and that whole object
                // is what gets encoded and posted.
                dataJson.put(Strings.decode(""), bodyJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
            builder.post(RequestBody.create(MediaType.parse(Strings.decode("")), EncodeUtils.encode(dataJson.toString())));
        }
        final Request request = builder.build();

        // enqueue returns immediately, and the callback runs on an OkHttp worker thread. That is
        // why every listener call is routed through ThreadUtils.runInUIThread.
        newOkHttpClient().newCall(request)
                .enqueue(new Callback() {
                    private void notifyError(Call call, String headersJson, JSONObject bodyJson, IOException e, ErrorListener errorListener) {
                        logFailure(call, headersJson, bodyJson, e);
                        errorListener.onErrorResponse(new VolleyError(e.getMessage()));
                    }

                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        // Transport failures such as timeouts or refused connections reach the
                        // caller as a VolleyError that carries only the exception message.
                        if (errorListener != null) {
                            ThreadUtils.runInUIThread(() ->
                                    notifyError(call, headersJson, bodyJson, e, errorListener));
                        }
                    }

                    private void notifyLocalFailure(Call call, String headersJson, JSONObject bodyJson, Exception e, ErrorListener errorListener, VolleyError parseError) {
                        logFailure(call, headersJson, bodyJson, e);
                        errorListener.onErrorResponse(parseError);
                    }

                    private void notifyNullBody(Call call, String headersJson, JSONObject bodyJson, NullPointerException e, ErrorListener errorListener, VolleyError parseError) {
                        logFailure(call, headersJson, bodyJson, e);
                        errorListener.onErrorResponse(parseError);
                    }

                    private void notifyServerError(Call call, String headersJson, JSONObject bodyJson, JSONObject resJson, ErrorListener errorListener, StarbabaServerError starBabaError) {
                        logResponse(call, headersJson, bodyJson, resJson);
                        errorListener.onErrorResponse(starBabaError);
                    }

                    private void notifySuccess(Call call, String headersJson, JSONObject bodyJson, JSONObject resJson, Listener listener) {
                        logResponse(call, headersJson, bodyJson, resJson);
                        // optJSONObject yields null when the key is missing or does not hold an
                        // object, so the success listener may receive null.
                        listener.onResponse(resJson.optJSONObject(Strings.decode("")));
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) {
                        try {
                            ResponseBody body = response.body();
                            if (body != null) {
                                // The HTTP status code is not consulted; any body that decodes to
                                // JSON is judged only by its error code field. body.string() reads
                                // the whole body into memory.
                                JSONObject resJson = new JSONObject(EncodeUtils.decode(body.string()));
                                // optInt defaults to 0, so a reply with no error code field is
                                // treated as a success.
                                int errorCode = resJson.optInt(Strings.decode(""));
                                if (errorCode == 0) {
                                    if (listener != null) {
                                        ThreadUtils.runInUIThread(() -> {
                                            notifySuccess(call, headersJson, bodyJson, resJson, listener);
                                        });
                                    }
                                } else {
                                    String msg = resJson.optString(Strings.decode(""));
                                    // Any nonzero code, for example 1 or -1, becomes a
                                    // StarbabaServerError carrying that code and the reply's
                                    // message field. optString makes that message empty when the
                                    // field is absent.
                                    StarbabaServerError starBabaError = new StarbabaServerError();
                                    starBabaError.setErrorCode(errorCode);
                                    starBabaError.setMessage(msg);
                                    if (errorListener != null) {
                                        ThreadUtils.runInUIThread(() -> {
                                            notifyServerError(call, headersJson, bodyJson, resJson, errorListener, starBabaError);
                                        });

                                    }
                                }
                            } else {
                                // The exception is only created, never thrown, so the ParseError
                                // has a cause and a stack trace.
                                NullPointerException e = new NullPointerException(Strings.decode(""));
                                VolleyError parseError = new ParseError(e);
                                parseError.setStackTrace(e.getStackTrace());
                                if (errorListener != null) {
                                    ThreadUtils.runInUIThread(() -> notifyNullBody(call, headersJson, bodyJson, e, errorListener, parseError));
                                }
                            }
                        } catch (Exception e) {
                            // Reached when the body fails to read, decode or parse as JSON. The
                            // stack trace is printed only when logging is enabled, and the caller
                            // gets a ParseError wrapping the exception.
                            if (LogUtils.isLogEnable())
                                e.printStackTrace();
                            VolleyError parseError = new ParseError(e);
                            parseError.setStackTrace(e.getStackTrace());
                            if (errorListener != null) {
                                ThreadUtils.runInUIThread(() ->
                                        notifyLocalFailure(call, headersJson, bodyJson, e, errorListener, parseError));
                            }
                        }
                    }
                });
    }
}
