package com.nordera.httpclient;

/***
 * Callback of a PostTask; its methods run on the handler from HTTPClient.getHandler().
 */
public interface Callback {

    /** A 2xx answer, with its code and body. */
    void onSuccess(HTTPResponse response);

    /** Any other answer, with its code. */
    void onFailed(int responseCode);

    /** The request could not be sent or its answer not read. */
    void onConnectionNotEstablished(String message);
}
