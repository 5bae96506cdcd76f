/*
 * States of a NetHandler request; setState acts on entering idle and loaded.
 */
package com.alrilia.net.http;

public enum RequestState {
    idle, loading, loaded, load_success, failed
}
