/*
 * Keeps one timing record per request URL in a static map, so network event callbacks can stamp
 * each phase of a call by URL alone. createWatch must run first for a URL. It pulls a number out
 * of one token of the URL, stores it on a new record, and replaces any earlier record for that
 * exact string. Each save method then looks the record up and forwards to the matching record
 * method, doing nothing when no record exists. getWatchBean returns the record, or null when none
 * was created.
 */
package com.telmeno.core.base.net.okhttp;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import unnamed.Strings;

public class NetWatchUtil {
    /**
     * Keyed by the full URL string, so two different strings for the same resource get separate
     * records. Nothing in this class removes an entry; a later createWatch for the same string
     * only replaces it.
     */
    private static Map<String,NetWatchBean> watchBeans=new HashMap<String,NetWatchBean>();
    public static void createWatch(String url){
        NetWatchBean netWatchBean=new NetWatchBean();
        // Each character of the decoded delimiter string splits the URL, and the delimiters
        // themselves are not returned as tokens.
        StringTokenizer tokenizer = new StringTokenizer(url, Strings.decode("DhU="), false);
        // Stays 0 when no token carries the prefix or when the rest of that token is not a valid
        // long.
        long rd = 0l;
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            // Only the first token that starts with the decoded prefix is used, and the loop
            // breaks after it even when parsing fails.
            if(token!=null&&token.startsWith(Strings.decode("Q1cF"))){
                try {
                    // replace strips every occurrence of the prefix in the token, not only the
                    // leading one. Example: the prefix followed by 42 gives 42, while the prefix
                    // followed by abc throws, the exception is ignored, and rd stays 0.
                    rd=Long.parseLong(token.replace(Strings.decode("Q1cF"),""));
                } catch (Exception e) {
                }
                break;
            }
        }
        netWatchBean.saveRequestRd(rd);
        watchBeans.put(url,netWatchBean);
    }
    public static NetWatchBean getWatchBean(String url){
        return watchBeans.get(url);
    }
    public static void saveCallStart(String url){
        NetWatchBean netWatchBean=watchBeans.get(url);
        // A call for a URL with no prior createWatch is dropped silently; the same null check
        // guards each save method below.
        if(netWatchBean!=null)
            netWatchBean.saveCallStart();
    }

    public static void saveCallFail(String url){
        NetWatchBean netWatchBean=watchBeans.get(url);
        if(netWatchBean!=null)
            netWatchBean.saveCallFail();
    }

    public static void saveDnsStart(String url){
        NetWatchBean netWatchBean=watchBeans.get(url);
        if(netWatchBean!=null)
            netWatchBean.saveDnsStart();
    }

    public static void saveDnsEnd(String url){
        NetWatchBean netWatchBean=watchBeans.get(url);
        if(netWatchBean!=null)
            netWatchBean.saveDnsEnd();
    }

    public static void saveConnectStart(String url){
        NetWatchBean netWatchBean=watchBeans.get(url);
        if(netWatchBean!=null)
            netWatchBean.saveConnectStart();
    }

    public static void saveConnectEnd(String url){
        NetWatchBean netWatchBean=watchBeans.get(url);
        if(netWatchBean!=null)
            netWatchBean.saveConnectEnd();
    }
    public static void saveSecureConnectStart(String url){
        NetWatchBean netWatchBean=watchBeans.get(url);
        if(netWatchBean!=null)
            netWatchBean.saveSecureConnectStart();
    }
    public static void saveSecureConnectEnd(String url){
        NetWatchBean netWatchBean=watchBeans.get(url);
        if(netWatchBean!=null)
            netWatchBean.saveSecureConnectEnd();
    }

    public static void saveRequestHeadersStart(String url){
        NetWatchBean netWatchBean=watchBeans.get(url);
        if(netWatchBean!=null)
            netWatchBean.saveRequestHeadersStart();
    }
    public static void saveRequestHeadersEnd(String url){
        NetWatchBean netWatchBean=watchBeans.get(url);
        if(netWatchBean!=null)
            netWatchBean.saveRequestHeadersEnd();
    }
    public static void saveRequestBodyStart(String url){
        NetWatchBean netWatchBean=watchBeans.get(url);
        if(netWatchBean!=null)
            netWatchBean.saveRequestBodyStart();
    }

    public static void saveRequestBodyEnd(String url){
        NetWatchBean netWatchBean=watchBeans.get(url);
        if(netWatchBean!=null)
            netWatchBean.saveRequestBodyEnd();
    }

    public static void saveResponseHeadersStart(String url){
        NetWatchBean netWatchBean=watchBeans.get(url);
        if(netWatchBean!=null)
            netWatchBean.saveResponseHeadersStart();
    }
    public static void saveResponseHeadersEnd(String url){
        NetWatchBean netWatchBean=watchBeans.get(url);
        if(netWatchBean!=null)
            netWatchBean.saveResponseHeadersEnd();
    }
    public static void saveResponseBodyStart(String url){
        NetWatchBean netWatchBean=watchBeans.get(url);
        if(netWatchBean!=null)
            netWatchBean.saveResponseBodyStart();
    }

    public static void saveResponseBodyEnd(String url){
        NetWatchBean netWatchBean=watchBeans.get(url);
        if(netWatchBean!=null)
            netWatchBean.saveResponseBodyEnd();
    }
    public static void saveCallEnd(String url){
        NetWatchBean netWatchBean=watchBeans.get(url);
        if(netWatchBean!=null)
            netWatchBean.saveCallEnd();
    }
}
