// Stand-in for the Facebook Audience Network SDK: the error every load answers with.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return this.message;
    }
}
