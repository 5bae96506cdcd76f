package com.alrilia.net.http;

/**
 * Holds the owning NetArrayData; created by newTypeToken.
 */
class ListTypeToken extends com.a.a.c.a_2 {
    final NetArrayData data;

    ListTypeToken(NetArrayData data) {
        this.data = data;
    }
}
