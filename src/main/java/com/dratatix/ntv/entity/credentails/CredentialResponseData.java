/*
 * Gson fills one settings object per provider from its JSON key, and all six are exposed through
 * getters only. A provider whose key is absent stays null, so callers test for null before reading
 * its fields. Esewa also carries its own boolean status.
 */
package com.dratatix.ntv.entity.credentails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The payment providers' settings for the vote purchase; a provider left out is not offered.
 */
public class CredentialResponseData {

    @SerializedName("esewa")
    @Expose
    private Esewa esewa;
    @SerializedName("khalti")
    @Expose
    private Khalti khalti;
    @SerializedName("imepay")
    @Expose
    private Imepay imepay;
    @SerializedName("prabhupay")
    @Expose
    private Prabhupay prabhupay;
    @SerializedName("stripe")
    @Expose
    private Stripe stripe;
    @SerializedName("fonepay")
    @Expose
    private Fonepay fonepay;

    public Esewa getEsewa() {
        return esewa;
    }

    public Khalti getKhalti() {
        return khalti;
    }

    public Imepay getImepay() {
        return imepay;
    }

    public Prabhupay getPrabhupay() {
        return prabhupay;
    }

    public Stripe getStripe() {
        return stripe;
    }

    public Fonepay getFonepay() {
        return fonepay;
    }
}
