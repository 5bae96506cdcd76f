/*
 * Receives an HttpRequest's outcome: the JSON reply with the request's extra, or an error status.
 */
package com.alrilia.net.http;

import org.json.JSONObject;

public interface HttpCallback {
    public void onJsonResponse(int requestType, JSONObject json, Object Extra);
    
    public void onError(int requestType, int status,HttpRequest httpRequest);
}
