/*
 * Gson type token that keeps a reference to the NetArrayData that created it.
 */
package com.alrilia.net.http;

class ListTypeToken extends com.google.gson.reflect.TypeToken {
    final NetArrayData data;

    ListTypeToken(NetArrayData data) {
        this.data = data;
    }
}
