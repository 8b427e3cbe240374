// Stand-in for Facebook Audience Network's AdError (Audience Network 5.x; its ad service can't be
// reached here and needs keys), written for this project's calls.
package com.facebook.ads;

public class AdError {

    /** What every request gets here: no ad to show. */
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    private AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
