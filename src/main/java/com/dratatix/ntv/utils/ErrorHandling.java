package com.dratatix.ntv.utils;

import com.google.gson.Gson;
import com.dratatix.ntv.entity.UserError;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Turns a failed request into the text shown to the user.
 */
public class ErrorHandling {

    /**
     * For a request that got no usable HTTP answer. The checks run in order, so the first
     * matching type decides the text.
     */
    public String errorMessage(Throwable e) {
        if (e instanceof HttpException) {
            return LinkConfig.ERROR_HTTP_EXCEPTION;
        } else if (e instanceof UnknownHostException) {
            return LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION;
        } else if (e instanceof SocketTimeoutException) {
            return LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION;
        } else if (e instanceof ConnectException) {
            return LinkConfig.ERROR_CONNECT_EXCEPTION;
        } else {
            return LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION;
        }
    }

    /**
     * For an HTTP answer other than success: the server's error for 401–404 and 422 (the generic
     * text when its body is missing or does not parse), fixed texts for other codes.
     */
    public String errorMessage(Response<?> response) {
        if ((response.code() >= 401 && response.code() <= 404) || response.code() == 422) {
            try {
                UserError userError = new Gson().fromJson(response.errorBody().string(), UserError.class);
                return userError.getError();
            } catch (Exception e) {
                e.printStackTrace();
                return "Error: Internal server error";
            }
        } else if (response.code() == 503 || response.code() == 500) {
            return "Error: Internal server error";
        }
        return "Error: Data could not be fetched";
    }
}
