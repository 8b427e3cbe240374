/*
 * Gson builds the ad settings from "nitv_ad" and "admob". Each holds an int priority and one
 * AdUnit per slot. An absent network or slot stays null, so callers must test for null before
 * reading status or name. Only getters exist, so every value comes from parsing.
 */
package com.dratatix.ntv.entity.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The ad settings: for each ad network its priority and its ad slots.
 */
public class AdUnits {

    @SerializedName("nitv_ad")
    @Expose
    private NitvAd nitvAd;
    @SerializedName("admob")
    @Expose
    private Admob admob;

    public NitvAd getNitvAd() {
        return nitvAd;
    }

    public Admob getAdmob() {
        return admob;
    }

    /**
     * The NITV ad network's settings.
     */
    public static class NitvAd {

        /**
         * Primitive int, so a missing key reads as 0, the same as a sent 0.
         */
        @SerializedName("priority")
        @Expose
        private int priority;
        @SerializedName("banner")
        @Expose
        private AdUnit banner;
        @SerializedName("interstitial")
        @Expose
        private AdUnit interstitial;
        @SerializedName("overlay")
        @Expose
        private AdUnit overlay;
        @SerializedName("grid")
        @Expose
        private AdUnit grid;

        public int getPriority() {
            return priority;
        }

        public AdUnit getBanner() {
            return banner;
        }

        public AdUnit getInterstitial() {
            return interstitial;
        }

        public AdUnit getOverlay() {
            return overlay;
        }

        public AdUnit getGrid() {
            return grid;
        }
    }

    /**
     * AdMob's settings.
     */
    public static class Admob {

        @SerializedName("priority")
        @Expose
        private int priority;
        /**
         * AdMob has only banner and interstitial slots; unlike NitvAd it has no overlay or grid.
         */
        @SerializedName("banner")
        @Expose
        private AdUnit banner;
        @SerializedName("interstitial")
        @Expose
        private AdUnit interstitial;

        public int getPriority() {
            return priority;
        }

        public AdUnit getBanner() {
            return banner;
        }

        public AdUnit getInterstitial() {
            return interstitial;
        }
    }

    /**
     * One ad slot: whether it is on (null when the server leaves it out) and its ad code.
     */
    public static class AdUnit {

        /**
         * Boxed Boolean, so test it with Boolean.TRUE.equals(status). Unboxing a null status in an
         * if throws NullPointerException.
         */
        @SerializedName("status")
        @Expose
        private Boolean status;
        @SerializedName("name")
        @Expose
        private String name;

        public Boolean getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }
    }
}
