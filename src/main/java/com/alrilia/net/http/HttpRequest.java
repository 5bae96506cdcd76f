/*
 * Describes one request: its HTTP method, URL, request code, callback, optional extra and
 * parameters held in a JSONObject. For POST the parameters are the request body and the URL is
 * used as it is. For other methods getParams returns null and the parameters become a UTF-8
 * form-encoded query string appended to the URL. Parameters are added as strings, as
 * Gson-serialized objects or as Gson-serialized lists; a null key or value is ignored and errors
 * while adding are swallowed.
 */
package com.alrilia.net.http;

import android.util.Log;

import com.alrilia.CommonParams;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
   private Object extra;
   private int requestCode;
   private String url;
   private HttpCallback callback;
   private int method;
   /**
    * Starts as an empty object; setParams replaces it wholesale and clearParams swaps in a new
    * empty one.
    */
   protected JSONObject params = new JSONObject();

   public HttpRequest(int method, Object extra, int requestCode,
           String url, HttpCallback callback) {
       this.extra = extra;
       this.requestCode = requestCode;
       this.url = url;
       this.callback = callback;
       this.method = method;
   }

   public HttpRequest(int method, int requestCode, String url,
           HttpCallback callback) {
       this(method, null, requestCode, url, callback);
   }
   
   public void setUrl(String url) {
	   this.url = url;
   }

   public int getMethod() {
       return this.method;
   }

   public int getRequestCode() {
       return this.requestCode;
   }

   public void setRequestCode(int requestCode) {
       this.requestCode = requestCode;
   }

   public String getFullUrl() {
       if (Request.Method.POST == method) {
           return url;
       }
       
       // With params a=1 and b="x y" the result holds a=1&b=x+y, in the JSONObject's key order;
       // with no params the URL still ends in ?.
       return this.url + "?" + getQueryString();
   }

   protected List<BasicNameValuePair> getParamPairs() {
       List<BasicNameValuePair> pairs = new LinkedList<>();
       if (this.params != null) {
           Iterator<String> keys = this.params.keys();
           while (keys.hasNext()) {
               String key = keys.next();
               // optString turns nested objects and arrays into their JSON text, so those values
               // appear in the query as encoded JSON.
               pairs.add(new BasicNameValuePair(key, this.params
                       .optString(key)));
           }
       }
       return pairs;
   }

   public String getQueryString() {
       return URLEncodedUtils.format(getParamPairs(), "UTF-8");
   }

   public JSONObject getParams() {
       if (Request.Method.POST == method) {
           return params;
       }
       
       return null;
   }

   public void setParams(JSONObject paramList) {
		this.params = paramList;
	}

   public void clearParams() {
       this.params = new JSONObject();
   }

   public void putParam(String key, String value) {
	   
	   if ((key == null) || value == null) {
           return;
       }
	   
       // Logging of every parameter is tied to CommonParams.useDefaultToken.
       if (CommonParams.useDefaultToken) {
           Log.i("NetHandler_" + this.url, key + "#string#" + value);
       }
       try {
       	params.put(key, value);
       } catch (JSONException e) {
       }

   }

   public void putObjectParam(String key, Object value) {
       if ((key == null) || (value == null)) {
           return;
       }

       try {
           // Gson turns the value into JSON text, which is parsed back so it is stored as a nested
           // JSONObject; a value that serializes to something other than an object throws here and
           // is dropped without trace.
           String infoStr = new com.google.gson.Gson().toJson(value);
           if (CommonParams.useDefaultToken) {
               Log.i("NetHandler_" + this.url, key + "#object#"
                       + infoStr);
           }
           params.put(key, new JSONObject(infoStr));
       } catch (Exception e) {

       }
   }

   public <T> void putListParam(String key,
           ArrayList<T> list) {
       if ((key == null) || (list == null)) {
           return;
       }

       try {
           // Same round trip as putObjectParam, but the result is stored as a JSONArray; an empty
           // list gives [].
           String paramStr = new com.google.gson.Gson().toJson(list);
           if (CommonParams.useDefaultToken) {
               Log.i("NetHandler_" + this.url, key + "#object#"
                       + paramStr);
           }
           params.put(key, new JSONArray(paramStr));
       } catch (Exception e) {

       }
   }

   public HttpCallback getCallback() {
       return this.callback;
   }

   public Object getExtra() {
       return this.extra;
   }
   
   public void setExtra(Object extra) {
       this.extra = extra;
  }
}
