/*
 * Drives one HTTP request and its reply through a small state machine and reports results to
 * java.util.Observable observers on the thread whose Looper built it. commit starts or replays the
 * request: in idle it sends params through SharedHttpClient, and when a reply is already held it
 * delivers that reply. onJsonResponse stores the reply and moves to loaded, which delivers at once
 * unless paused. Delivery sets load_success or failed and posts a ResponseNotifier, while
 * transport errors post an ErrorNotifier with the request code. onPause holds replies back until
 * onResume, and onDestroy cancels, clears and drops the handler.
 */
package com.alrilia.net.http;

import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;

import com.alrilia.CommonParams;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.Observable;

import org.json.JSONObject;

public abstract class NetHandler extends Observable  implements
        Parcelable, HttpCallback {

    final String tag = NetHandler.class.getSimpleName();

    protected volatile RequestState state = RequestState.idle;

    protected HttpJsonResponse response;

    protected JSONObject json;
    
    private boolean paused = false;
    /**
     * Last value passed to onResume; it is only stored and returned by getResumeCode.
     */
    private int resumeCode = 0;
    

    protected HttpRequest params;
    protected Request<JSONObject> request;
    private Handler handler;

    public NetHandler(int method, int requestType, String path) {
        super();

        // new Handler() binds to the constructing thread's Looper, so that thread must have one,
        // and observers are notified on it.
        handler = new Handler();
        
        // The handler is its own HttpCallback, so the HTTP client's results come back to
        // onJsonResponse and onError.
        params = new HttpRequest(method, requestType, path, this);
        
        register();
    }

    public NetHandler(int method,String extra, int requestType, String path) {
        super();

        handler = new Handler();
        params = new HttpRequest(method, extra, requestType, path, this);
        register();
        
    }
    
    public void putJsonParams(JSONObject body){
    	params.setParams(body);
    	// setParams replaced the whole parameter object, so register runs again on the new one.
    	register();
    }

    public void putParam(String key, String value) {
        params.putParam(key, value);
    }
    
    public void putObjectParam(String key, Object obj) {
        params.putObjectParam(key, obj);
    }
    
    public <T> void putListParam(String key, ArrayList<T> list){
    	params.putListParam(key, list);
    }

    public void register() {
        CommonParams.addCommonParams(this);
    }

    public void setExtra(Object extra) {
        params.setExtra(extra);
    }

    protected void refresh() {
    	
        if (CommonParams.useDefaultToken) {
            Log.e("NetHandler", "onRefresh ");
        }
    	
        if (params != null) {
            // A null request means nothing was queued: either no SharedHttpClient instance exists,
            // and no observer is told, or there was no queue, and onError has already run.
            request = SharedHttpClient.send(params);
            if (request == null) {
                setState(RequestState.failed);
            } else {
                setState(RequestState.loading);
            }
        }

    }

    /**
     * With force true the state resets to idle first, which cancels any running request and
     * pending notifications, so a new request goes out.
     */
    public void commit(boolean force) {

        if (force) {
            setState(RequestState.idle);
        }

        if (CommonParams.useDefaultToken) {
            Log.e("NetHandler", "commit:{" + state + " force:" + force + " "
                    + response + "}");
        }

        // loaded or load_success with a held reply delivers it again; failed only resets to idle,
        // so the next commit sends again; loading just waits.
        switch (state) {
            case idle:
                refresh();
                break;
            case loaded:
            case load_success:
                // The reply is cleared after each delivery, so a finished state with no reply
                // leads to a fresh request.
                if (response == null) {
                    setState(RequestState.idle);
                    refresh();
                } else {
                    deliverResponse();
                }
                break;
            case failed:
                setState(RequestState.idle);
                break;
            case loading:
                break;
        }
    }

    /**
     * The extra is not used here; subclasses read the reply through the onJsonReceived hook.
     */
    protected void setJsonData(JSONObject json, Object extra) {
        this.json = json;

        onJsonReceived(json);
    }

    protected String getDataString() {
        // Returns the data field as text, so a nested object comes back as its JSON text; with no
        // reply the result is an empty string.
        return json != null ? json.optString("data") : "";
    }
    
    /**
     * Empty string when there is no reply, no data object or no such field.
     */
    protected String getDataField(String field){
    	String ret = "";
    	if(json != null){
    		JSONObject data = json.optJSONObject("data");
    		if(data != null){
    			ret = data.optString(field);
    		}
    	}
		
		return ret;
    }

    protected void onJsonReceived(JSONObject json) {

    }

    /**
     * Does nothing while paused; the reply stays held until onResume calls this again.
     */
    protected void deliverResponse() {
        if (!paused && response != null) {

            if (response.isSuccess()) {
                // json is set only when coming from loaded, so a replay from load_success notifies
                // observers without parsing again.
                if (state == RequestState.loaded) {
                    setJsonData(response.getJson(), response.getExtra());
                }
                
                setState(RequestState.load_success);
                notifyResponse(response);
            } else {
                // A reply whose code is not 0 still reaches observers as an HttpJsonResponse,
                // unlike transport errors, which send an Integer.
                setState(RequestState.failed);
                notifyResponse(response);
            }
            // Clearing the reply means each one is delivered only once.
            response = null;
        }
    }

    /** Lets the package's notifiers mark a change before notifying. */
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }

    public void notifyResponse(HttpJsonResponse response) {
        if (null != handler) {
            // Posted rather than called, so observers run later on the handler's thread and
            // cancelRequest can still withdraw the notification.
            handler.post(new ResponseNotifier(this, response));
        }
    }

    public void notifyError(int requestCode) {
        if (null != handler) {
            handler.post(new ErrorNotifier(this, requestCode));
        }
    }

    @Override
    public void onJsonResponse(int requestType, JSONObject json,
            Object extra) {
        if (CommonParams.useDefaultToken) {
            Log.e(tag,
                    "onJsonResponse :" + requestType + " "
                            + (params == null ? "" : params.getFullUrl() + "[json]"+params.getParams()));
            Log.e(tag, json.toString());
        }
        // Each reply replaces any held one; setState(loaded) then delivers it at once unless
        // paused.
        response = new HttpJsonResponse(requestType, json, extra);
        setState(RequestState.loaded);
    }

    public int getResumeCode() {
        return resumeCode;
    }

    @Override
    public void onError(int requestType,
            int stat,HttpRequest httpRequest) {
        if (CommonParams.useDefaultToken) {
            Log.e(tag, "onError :" + requestType + " " + stat);
            Log.e(tag, "request :" +httpRequest.getFullUrl());
        }
        setState(RequestState.failed);
        // Observers get only the request code as an Integer, which tells them apart from a reply.
        notifyError(requestType);
    }

    /**
     * Entering idle cancels the request and withdraws pending notifications; entering loaded
     * delivers the held reply at once. Other states are only recorded.
     */
    protected void setState(RequestState state) {
        this.state = state;

        switch (state) {
            case idle:
                cancelRequest();
                break;
            case loaded:
                deliverResponse();
                break;
        }

    }

    /**
     * The request is passed to SharedHttpClient.cancel and then forgotten. All pending
     * notifier posts are removed, so observers hear nothing more from it.
     */
    protected void cancelRequest() {
        if (request != null) {
           
            SharedHttpClient.cancel(request);
            request = null;
        }
        
        handler.removeCallbacksAndMessages(null);
    }

    public void onResume(int resume) {
        if (CommonParams.useDefaultToken) {
            Log.e(tag, " onResume " + resume);
        }
        // resumeCode is stored on every call; a held reply is delivered only if onPause ran
        // before.
        resumeCode = resume;
        if (paused) {
            paused = false;
            deliverResponse();
        }

    }

    public void onPause() {
        if (CommonParams.useDefaultToken) {
            Log.e(tag, " onPause");
        }
        paused = true;
    }

    public void onDestroy() {
        if (CommonParams.useDefaultToken) {
            Log.e(tag, "onDestroy");
        }
        // paused is set first so no held reply is delivered during teardown; afterwards params and
        // handler are null, so refresh sends nothing and the notify methods post nothing.
        paused = true;
        cancelRequest();
        setState(RequestState.idle);
        if (params != null) {
            params.clearParams();
            params = null;
        }
        
        if(response != null){
        	response.clear();
        	response = null;
        }
        handler = null;
    }

}
