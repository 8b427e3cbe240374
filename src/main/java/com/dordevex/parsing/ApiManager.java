package com.dordevex.parsing;

import retrofit2.Retrofit;

/**
 * The TV-show module talks to the app's API server, through the app's own adapter.
 */
public class ApiManager {

    public static Retrofit getAdapter() {
        return com.dratatix.ntv.apimanger.ApiManager.getAdapter();
    }
}
