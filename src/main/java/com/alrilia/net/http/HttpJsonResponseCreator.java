/*
 * Parcelable.Creator behind HttpJsonResponse.CREATOR; it rebuilds responses through the Parcel
 * constructor and makes typed arrays, each interface method delegating to a public helper.
 */
package com.alrilia.net.http;

import android.os.Parcel;
import android.os.Parcelable;

final class HttpJsonResponseCreator implements Parcelable.Creator<HttpJsonResponse> {
    public HttpJsonResponse createFromParcel(Parcel in) {
        return createResponse(in);
    }

    public HttpJsonResponse[] newArray(int size) {
        return createArray(size);
    }

    public HttpJsonResponse createResponse(Parcel in) {
        return new HttpJsonResponse(in);
    }

    public HttpJsonResponse[] createArray(int size) {
        return new HttpJsonResponse[size];
    }
}
