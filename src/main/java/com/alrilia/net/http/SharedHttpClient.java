/*
 * Process-wide HttpJsonClient that NetHandler uses through the static send and cancel. getInstance
 * creates the single instance with double-checked locking and takes its host from
 * CommonParams.appKey. sendViaHost puts that host in front of each request's full URL. release
 * clears the stored context and the instance.
 */
package com.alrilia.net.http;

import android.content.Context;
import android.util.Log;

import com.alrilia.CommonParams;
import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class SharedHttpClient extends HttpJsonClient {
    
    private String host;
    private Context context;
    private static SharedHttpClient instance;
    private static byte [] lock = new byte[0]; 
    
    private SharedHttpClient(Context context) {
        this.context = context;
        host = CommonParams.appKey;
        
        if (CommonParams.useDefaultToken) {
            Log.d(tag, "==HOST:"+host);
        }
    }
    
    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public static SharedHttpClient getInstance(Context context){
        
        // The inner check stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SharedHttpClient(context);
                }
            }
        }
        
        // A non-null context is never replaced by later calls; one is filled in only when the
        // instance holds none.
        if (instance.context == null) {
            instance.context = context;
        }
        return instance;
        
    }
    
    /**
     * Drops the singleton. Until getInstance runs again, send returns null and cancel does
     * nothing.
     */
    public static void release(){
        if (instance != null) {
            instance.context = null;
            instance = null;
        }
    }
    
    public void postJsonRequest(Context context, String json, String path, Response.Listener<JSONObject> response, Response.ErrorListener errorListener) {
        this.postJson(context, json, path, response, errorListener);
    }
    
    public static void cancel(Request<JSONObject> request){
        if (instance != null) {
            instance.cancelRequest(request);
        }
    }


    public static Request<JSONObject> send(final HttpRequest httpRequest) {
        
        // A null result here makes NetHandler.refresh mark the request failed without notifying
        // any observer.
        return instance != null ? instance.sendViaHost(httpRequest) : null;
    }
    
    public Request<JSONObject> sendViaHost(HttpRequest httpRequest){
        // The context matters only if this instance has not built its queue yet.
        return sendRequest(context, httpRequest, host);
    }
}
