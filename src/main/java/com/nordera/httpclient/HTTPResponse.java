package com.nordera.httpclient;

/***
 * Container class to hold response code as well as response body for the HTTP Request
 */
public final class HTTPResponse{

    /**
     * -1 and an empty body mark a response that was never filled in; the default constructor keeps
     * them.
     */
    int responseCode = -1;
    String responseBody = "";


    public HTTPResponse(){
        //Default Empty Constructor
    }


    public HTTPResponse(int responseCode, String responseBody){
        this.responseCode = responseCode;
        this.responseBody = responseBody;
    }


    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }
}
