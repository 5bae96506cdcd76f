/*
 * Sends HTTP requests with JSON bodies through one Volley request queue, created on first use.
 * sendRequest builds a JsonObjectRequest from an HttpRequest by joining the host with the
 * request's full URL. Success goes to the request callback's onJsonResponse and any failure to its
 * onError with status -1. postJson wraps a raw JSON string as one-element array text under a
 * single key and posts it with listeners the caller supplies. Logging is on only when
 * CommonParams.useDefaultToken is true.
 */
package com.alrilia.net.http;

import android.content.Context;
import android.util.Log;

import com.alrilia.CommonParams;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpJsonClient {
    public final String tag = "HttpJSONClient";
    /**
     * Read once when the class is initialised, so later changes to the flag do not switch logging
     * on or off.
     */
    static final boolean debug = CommonParams.useDefaultToken;
    private com.android.volley.RequestQueue queue;

    public void postJson(Context context, String json, String path, Response.Listener<JSONObject> response, Response.ErrorListener errorListener) {
        com.android.volley.RequestQueue queue = getQueue(context);
        if (queue != null) {
            JSONObject body = new JSONObject();
            try {
                // The value is a string, not a JSONArray: for json {"a":1} the key ja holds the
                // text [{"a":1}].
                body.put("ja", "[" + json + "]");
            } catch (JSONException e) {
            }
            queue.add(new JsonObjectRequest(Request.Method.POST, path, body, response, errorListener));
        }
    }

    /**
     * The queue is built with the first Context passed in; later contexts are ignored for as long
     * as this object keeps it.
     */
    private com.android.volley.RequestQueue getQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        return queue;
    }

    /**
     * Cancels the request, so its reply is dropped. Does nothing until getQueue has created the queue.
     */
    public void cancelRequest(Request<JSONObject> request) {
        if (queue != null) {
            request.cancel();
        }
    }
    
    public Request<JSONObject> sendRequest(Context context, final HttpRequest httpRequest, String host) {
    	if (debug) {
    		Log.i(tag, "m_url:"+host + httpRequest.getFullUrl());
		}
    	
    	
        com.android.volley.RequestQueue queue = getQueue(context);
        JsonObjectRequest req = null;
        // With no queue the failure is reported through the callback at once, and null is
        // returned.
        if (queue == null) {
            notifyFailure(httpRequest);
        }else{
            // Only POST carries a body here; for other methods getParams returns null and the
            // parameters are already in the query string from getFullUrl.
            req =  new JsonObjectRequest(httpRequest.getMethod(),host+httpRequest.getFullUrl(), httpRequest.getParams(), new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            HttpCallback callback = httpRequest.getCallback();
                            if (callback != null) {
                                
                                callback.onJsonResponse(httpRequest.getRequestCode(), response,  httpRequest.getExtra());
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (debug) {
                                if (error != null) {
                                    error.printStackTrace();
                                    Log.d(tag, "==ERROR:" + error.toString());
                                }else{
                                    Log.d(tag, "==ERROR WITH NO MESSAGE");
                                }
                                
                            }
                            
                            // Every Volley error, whatever its cause, reaches the callback as
                            // status -1.
                            notifyFailure(httpRequest);
                        }
                    });
            queue.add(req);
        }
        
        // Null only when no queue existed; callers keep a non-null result so they can cancel it
        // later.
        return req;
    }

    private void notifyFailure(HttpRequest httpRequest) {
        HttpCallback callback = httpRequest.getCallback();
        if (callback != null) {
            callback.onError(httpRequest.getRequestCode(), -1,httpRequest);
        }
    }

}
