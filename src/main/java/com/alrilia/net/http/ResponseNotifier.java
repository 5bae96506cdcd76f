/*
 * Runnable that NetHandler posts to hand an HttpJsonResponse to its observers on the handler's
 * thread; setChanged comes first, since Observable.notifyObservers does nothing otherwise.
 */
package com.alrilia.net.http;

class ResponseNotifier implements Runnable {
    final  NetHandler handler;
    final  HttpJsonResponse response;

    ResponseNotifier(NetHandler handler, HttpJsonResponse response)
    {
        this.handler = handler;
        this.response = response;
    }

    public void run()
    {
        this.handler.setChanged();
        this.handler.notifyObservers(this.response);
    }
}
