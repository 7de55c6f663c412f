// Stand-in for Facebook Audience Network's AdError: carries the failure message.
package com.facebook.ads;

public class b_2 {
    private final String message;

    b_2(String message) {
        this.message = message;
    }

    /** getErrorMessage */
    public String b() {
        return message;
    }
}
