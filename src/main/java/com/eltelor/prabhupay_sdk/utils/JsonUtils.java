/*
 * Reads a Gson element as text, returning the default only when the element reference itself is
 * null.
 */
package com.eltelor.prabhupay_sdk.utils;

import com.google.gson.JsonElement;

public class JsonUtils {

    public static String safeString(final JsonElement elem, final String defaultValue){
        if (elem != null){
            return elem.getAsString();
        }else{
            return defaultValue;
        }
    }

}
