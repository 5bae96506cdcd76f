/*
 * Holds one JSON reply together with its request code and the caller's extra, and reads the
 * reply's msg and code fields at construction. isSuccess is true only when code is 0. It is
 * Parcelable: code, request code, msg and the JSON text are written, but the extra is not, so a
 * response rebuilt from a Parcel has a null extra.
 */
package com.alrilia.net.http;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpJsonResponse implements Parcelable {
    
    private int requestCode;
    
    private Object extra;
    
    private JSONObject json;
    
    private String msg;
    private int code;
    
    /**
     * Drops the JSON and the extra but keeps code and msg, so isSuccess and getMsg still give
     * answers.
     */
    public void clear(){
        json = null;
        extra = null;
    }
    
    public HttpJsonResponse (int requestCode, JSONObject json, Object extra){
        super();
        this.requestCode = requestCode;
        this.extra = extra;
        
        this.json = parseJson(json);
    }
    
    private JSONObject parseJson(JSONObject json){
        if (null != json) {
            // optString and optInt fall back to an empty string and 0 when a field is missing, so
            // a reply with no code field counts as success.
            msg = json.optString("msg");
            code = json.optInt("code");
        }else{
            // -65534 marks a missing response body
            msg = "结果为空";
            code = -65534;
        }
        return json;
    }
    
    
    public boolean isSuccess() {
        return code == 0;
    }
    
    public String getMsg() {
        return this.msg;
    }

    public int getRequestCode() {
        return requestCode;
    }
    
    public boolean hasJson(){
        return json != null;
    }

    public JSONObject getJson() {
        return json;
    }

    public Object getExtra() {
        return extra;
    }
    
    public int getCode(){
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeInt(requestCode);
        dest.writeString(msg);
        // A null JSON is written as an empty string, which the Parcel constructor reads back as
        // null.
        dest.writeString(json == null ? "" : json.toString());
    }
    
    /**
     * Fields are read in the same order writeToParcel writes them (code, request code, msg, JSON
     * text), so changing one side needs the same change on the other; JSON text that fails to
     * parse leaves json null.
     */
    public HttpJsonResponse(Parcel in) {
        code = in.readInt();
        requestCode = in.readInt();
        msg = in.readString();
        String jsonStr = in.readString();
        
        json = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                json = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static final Parcelable.Creator<HttpJsonResponse> CREATOR = new HttpJsonResponseCreator();

}
