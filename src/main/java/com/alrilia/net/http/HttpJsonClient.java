package com.alrilia.net.http;

import android.content.Context;
import android.util.Log;

import com.alrilia.CommonParams;
import com.alrilia.net.a.a.ac;
import com.alrilia.net.a.a.t;
import com.alrilia.net.a.a.u;
import com.alrilia.net.a.r;
import com.alrilia.net.a.w;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The queue is created lazily from the first Context passed. Once it exists, later Contexts are
 * ignored.
 */
public class HttpJsonClient {
    public final String tag = "HttpJSONClient";
    static final boolean debug = CommonParams.useDefaultToken;
    private com.alrilia.net.a.p queue;

    public void postJson(Context context, String json, String path, r.b_2<JSONObject> response, r.a_2 errorListener) {
        com.alrilia.net.a.p queue = getQueue(context);
        if (queue != null) {
            JSONObject body = new JSONObject();
            // The json argument is wrapped in brackets and sent as a string value under "ja", not
            // as a nested array. If put fails, the empty body is still sent.
            try {
                body.put("ja", "[" + json + "]");
            } catch (JSONException e) {
            }
            queue.a(new t(1, path, body, response, errorListener));
        }
    }

    private com.alrilia.net.a.p getQueue(Context context) {
        if (queue == null) {
            queue = ac.a(context);
        }
        return queue;
    }

    /**
     * Does nothing until getQueue has created the queue.
     */
    public void addRequest(u<JSONObject> request) {
        if (queue != null) {
            queue.a((Object)request);
        }
    }
    
    /**
     * Both outcomes reach the request's HttpCallback. With no queue, onError is called
     * synchronously and null is returned.
     */
    public u<JSONObject> sendRequest(Context context, final HttpRequest httpRequest, String host) {
    	if (debug) {
    		Log.i(tag, "m_url:"+host + httpRequest.getFullUrl());
		}
    	
    	
        com.alrilia.net.a.p queue = getQueue(context);
        t req = null;
        if (queue == null) {
            notifyFailure(httpRequest);
        }else{
            // host and the full URL are joined with no separator. Only method 1 gets a body,
            // because getParams returns null otherwise.
            req =  new t(httpRequest.getMethod(),host+httpRequest.getFullUrl(), httpRequest.getParams(), new r.b_2<JSONObject>() {
                        @Override
                        public void a(JSONObject response) {
                            HttpCallback callback = httpRequest.getCallback();
                            if (callback != null) {
                                
                                callback.onJsonResponse(httpRequest.getRequestCode(), response,  httpRequest.getExtra());
                            }
                        }
                    }, new r.a_2() {
                        @Override
                        public void a(w error) {
                            if (debug) {
                                if (error != null) {
                                    error.printStackTrace();
                                    Log.d(tag, "==ERROR:" + error.toString());
                                }else{
                                    Log.d(tag, "==ERROR WITH NO MESSAGE");
                                }
                                
                            }
                            
                            notifyFailure(httpRequest);
                        }
                    });
            queue.a(req);
        }
        
        return req;
    }

    /**
     * status is always -1, so callbacks cannot tell failure kinds apart by status.
     */
    private void notifyFailure(HttpRequest httpRequest) {
        HttpCallback callback = httpRequest.getCallback();
        if (callback != null) {
            callback.onError(httpRequest.getRequestCode(), -1,httpRequest);
        }
    }

}
