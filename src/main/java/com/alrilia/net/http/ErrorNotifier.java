package com.alrilia.net.http;

/**
 * Like ResponseNotifier, but observers receive the error code as an Integer.
 */
class ErrorNotifier implements Runnable {
    final NetHandler handler;
    final int errorCode;

    ErrorNotifier(NetHandler handler, int errorCode) {
        this.handler = handler;
        this.errorCode = errorCode;
    }

    public void run() {
        this.handler.setChanged();
        this.handler.notifyObservers(Integer.valueOf(this.errorCode));
    }
}
