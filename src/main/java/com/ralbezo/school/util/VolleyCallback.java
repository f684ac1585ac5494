package com.ralbezo.school.util;

/** Answer of a request made through {@link Utilities#JsonRequestPost}. */
public interface VolleyCallback {

    void onSuccessResponse(String result);

    default void onErrorResponse(String error) {
    }
}
