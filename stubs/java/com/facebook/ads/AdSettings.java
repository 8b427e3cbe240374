// Stand-in for Facebook Audience Network's AdSettings (Audience Network 5.x; its ad service can't
// be reached here and needs keys), written for this project's calls. The stand-in runs no ad
// process, so the mode changes nothing.
package com.facebook.ads;

public final class AdSettings {

    public enum MultiprocessSupportMode {
        MULTIPROCESS_SUPPORT_MODE_OFF
    }

    private AdSettings() {
    }

    public static void setMultiprocessSupportMode(MultiprocessSupportMode mode) {
    }
}
