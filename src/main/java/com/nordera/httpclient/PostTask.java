/*
 * Runs one HTTP POST on whatever thread executes it, and reports the outcome through a Callback.
 * run() opens the connection, sets the given headers, sends the body and reads the status. A 2xx
 * status has its body read into an HTTPResponse for onSuccess. Any other status goes to onFailed
 * with only the code, and an IOException goes to onConnectionNotEstablished with its message. Each
 * of the three callbacks is posted to the handler from HTTPClient.getHandler() rather than called
 * directly.
 */
package com.nordera.httpclient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

/***
 * Class which represents a Runnable Task which posts HTTP Data to a given Url.
 *
 */
public final class PostTask implements Runnable{

    /**
     * The connection and streams live in fields for one run; the catch block reaches the
     * connection through this field.
     */
    HttpURLConnection connection = null;
    URL url = null;
    Map<String, String> requestProperties = null;
    String requestBody = null;
    OutputStreamWriter writer;
    InputStreamReader reader;

    //Callback to be implemented when Response is Recieved.
    Callback callback;

    /**
     * Protected on a final class, so only this package builds tasks; requestProperties,
     * requestBody and callback may each be null, and run() checks every one.
     */
    protected PostTask(URL url, Map<String, String> requestProperties, String requestBody, Callback callback){
        this.url = url;
        this.requestProperties = requestProperties;
        this.requestBody = requestBody;
        this.callback = callback;
    }

    @Override
    public void run() {

        try {
            connection = (HttpURLConnection) url.openConnection(); //HTTP connection reference.

            //Set Connection Data
            connection.setRequestMethod("POST");
            // The 15000 ms limit covers only connecting; a timeout arrives as an IOException and
            // ends in the catch block.
            connection.setConnectTimeout(15000);
            connection.setDoInput(true);
            // Output must be enabled before connecting, or getOutputStream refuses to give a
            // stream for the body.
            connection.setDoOutput(true);

            if(requestProperties != null){
                Set<Map.Entry<String,String>> set = requestProperties.entrySet();
                for (Map.Entry<String, String> entry : set) {
                    // Each map entry becomes one request header, and headers must be set before
                    // connect(), after which setRequestProperty throws IllegalStateException.
                    connection.setRequestProperty(entry.getKey().toString(), entry.getValue().toString());
                }
            }

            connection.connect();

            //Null Handler
            if(requestBody == null) requestBody = "";

            //Write to OutputStream
            writer = new OutputStreamWriter(connection.getOutputStream());
            // A null body was replaced by an empty string just above, so a bodyless POST still
            // writes and flushes.
            writer.write(requestBody);
            writer.flush();

            //Read Input Stream
            StringBuilder builder = new StringBuilder();
            HTTPResponse response = new HTTPResponse();
            int responseCode;

            // Blocks until the status line arrives.
            responseCode = connection.getResponseCode();

            //Recieved Successfully
            if(responseCode >199 && responseCode <300){
                // Only statuses 200 through 299 reach this branch; for example, 204 yields an
                // empty body, while 404 goes to onFailed(404).
                reader = new InputStreamReader(connection.getInputStream());
                BufferedReader bufReader = new BufferedReader(reader);
                String line = null;

                // readLine drops line terminators, so a body "a\nb" is stored as "ab".
                while ((line = bufReader.readLine()) != null) {
                    builder.append(line);
                }
                bufReader.close();

                response.setResponseCode(responseCode);
                response.setResponseBody(builder.toString());
                connection.disconnect();

                if(callback != null){

                    final HTTPResponse passedResponse = response;
                    // The callback runs on the thread this handler serves, not on the worker
                    // thread running this task.
                    HTTPClient.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // An IllegalStateException thrown by the callback is caught here, so
                            // it does not propagate out of the posted Runnable.
                            try {
                                callback.onSuccess(passedResponse);
                            }catch(IllegalStateException e){

                            }

                        }
                    });

                }

            }

            //Failed to recieve Response
            else{
                // For non-2xx statuses no body or error stream is read; the callback gets only the
                // status code.
                connection.disconnect();
                if(callback != null){
                    final int mResponseCode = responseCode;
                    HTTPClient.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onFailed(mResponseCode);
                            }catch(IllegalStateException e){

                            }
                        }
                    });
                }
            }

        }
        //Could not establish connection
        catch (final IOException e) {
            connection.disconnect();
            if(callback != null){
                HTTPClient.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The exception's message is passed as is, and it is null for
                            // exceptions created without one.
                            callback.onConnectionNotEstablished(e.getMessage());
                        }catch(IllegalStateException ex){

                        }
                    }
                });
            }
        }

    }
}
