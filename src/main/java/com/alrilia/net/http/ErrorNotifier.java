package com.alrilia.net.http;

/**
 * Like ResponseNotifier, but observers receive the request code as an Integer.
 */
class ErrorNotifier implements Runnable {
    final NetHandler handler;
    final int requestCode;

    ErrorNotifier(NetHandler handler, int requestCode) {
        this.handler = handler;
        this.requestCode = requestCode;
    }

    public void run() {
        this.handler.setChanged();
        this.handler.notifyObservers(Integer.valueOf(this.requestCode));
    }
}
