package com.dratatix.ntv.entity.payment;

/**
 * The outcome of a channel package purchase through Prabhu Pay: the status code, and the
 * purchase data or the message.
 */
public class ChannelPackagePurchaseSuccess {

    private int responseCode;
    private String message;
    private ChannelPackagePurchaseData channelPackagePurchaseData;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ChannelPackagePurchaseData getChannelPackagePurchaseData() {
        return channelPackagePurchaseData;
    }

    public void setChannelPackagePurchaseData(ChannelPackagePurchaseData channelPackagePurchaseData) {
        this.channelPackagePurchaseData = channelPackagePurchaseData;
    }
}
