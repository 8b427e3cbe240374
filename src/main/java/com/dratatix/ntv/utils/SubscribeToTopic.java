/*
 * Persists a subscribeType string as a Realm object. It also offers a static helper that picks a
 * topic name from the logged-in user's type. The helper compares the type case-insensitively
 * against four LinkConfig login constants, each mapped to its own topic.
 */
package com.dratatix.ntv.utils;

import com.dratatix.ntv.entity.User;

import io.realm.RealmObject;

public class SubscribeToTopic extends RealmObject {
    private String subscribeType;

    public static String subscribeToTpic(User loginObject) {
        // The default topic is returned when the user is null or when the type matches none of the
        // four constants.
        String topics = "nettv_android";

        if (loginObject != null) {
            if (loginObject.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NCELL)) {
                topics = "nettv_android_ncell";
            } else if (loginObject.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_SMARTCELL)) {
                topics = "nettv_android_smartcell";
            } else if (loginObject.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_NTC)) {
                topics = "nettv_android_ntc";
            } else if (loginObject.getUserType().equalsIgnoreCase(LinkConfig.LOGIN_ISP)) {
                topics = "nettv_android_isp";
            }

        }
        return topics;
    }

    public String getSubscribeType() {
        return subscribeType;
    }

    public void setSubscribeType(String subscribeType) {
        this.subscribeType = subscribeType;
    }
}
