/*
 * The same class is Gson's target for login and profile answers and the Realm row kept on the
 * device. Exposed fields come from the JSON keys in their @SerializedName, while userType and the
 * four flags without annotations are changed through their setters. Because userId is the primary
 * key, saving a second object with the same id replaces the stored row instead of adding one. A
 * failed answer still parses into this class: responseCode and error are filled, and the profile
 * fields keep their defaults of null, 0 or false.
 */
package com.dratatix.ntv.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * The signed-in user (or the guest row) as the server sends it and as it is stored. The app
 * keeps one row per userId; facebookId and name only carry a Facebook profile to the login call.
 */
public class User extends RealmObject {

    /**
     * Realm primary key. copyToRealmOrUpdate with an id that already exists overwrites that row,
     * while copyToRealm with one throws. A user parsed without "user_id" gets 0.
     */
    @PrimaryKey
    @SerializedName("user_id")
    @Expose
    private int userId;
    @SerializedName("token")
    @Expose
    private String token;
    /**
     * userEmail and avatar are public and also have accessors. On an object managed by Realm the
     * Java field itself is not kept in step with the stored value, so read and write them through
     * getUserEmail and getAvatar.
     */
    @SerializedName("email")
    @Expose
    public String userEmail;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("telephone")
    @Expose
    private String telephone;
    @SerializedName("avatar")
    @Expose
    public String avatar;
    @SerializedName("user_group")
    @Expose
    private String userGroup;
    @SerializedName("signup_date")
    @Expose
    private String signupDate;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("is_trial")
    @Expose
    private boolean isTrial;
    /**
     * Stays 0 when the key is absent from the answer.
     */
    @SerializedName("notification")
    @Expose
    private int notification;
    /**
     * Kept as text; callers parse it with Double.parseDouble or Float.parseFloat.
     */
    @SerializedName("user_balance")
    @Expose
    private String userBalance;
    @SerializedName("premium")
    @Expose
    private boolean premium;
    @SerializedName("subscribed")
    @Expose
    private boolean subscribed;
    /**
     * Nested object parsed from "popup_message" and null when that key is absent. Because it is a
     * RealmObject, it is saved along with this user when the user is copied into Realm.
     */
    @SerializedName("popup_message")
    @Expose
    private PopupMessage popupMessage;
    /**
     * Kept as text, so compare it with equals, not ==.
     */
    @SerializedName("response_code")
    @Expose
    private String responseCode;
    @SerializedName("error")
    @Expose
    private String error;
    /**
     * One of the LinkConfig.LOGIN_* values, set by the app after a login.
     */
    private String userType;
    private boolean loggedin;
    private boolean showDialog;
    private boolean updateChannelData;
    private boolean updateMovieData;
    @Ignore
    public String facebookId;
    @Ignore
    public String name;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserGroup() {
        return userGroup;
    }

    public String getSignupDate() {
        return signupDate;
    }

    public void setSignupDate(String signupDate) {
        this.signupDate = signupDate;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public boolean getIsTrial() {
        return isTrial;
    }

    public void setIsTrial(boolean isTrial) {
        this.isTrial = isTrial;
    }

    public int getNotification() {
        return notification;
    }

    public void setNotification(int notification) {
        this.notification = notification;
    }

    public String getUserBalance() {
        return userBalance;
    }

    /**
     * Takes a float but stores text via String.valueOf. For example, 12.5f becomes "12.5" and 100f
     * becomes "100.0", and Double.parseDouble reads either back unchanged.
     */
    public void setUserBalance(float userBalance) {
        this.userBalance = String.valueOf(userBalance);
    }

    public boolean getPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public PopupMessage getPopupMessage() {
        return popupMessage;
    }

    public void setPopupMessage(PopupMessage popupMessage) {
        this.popupMessage = popupMessage;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public boolean isLoggedin() {
        return loggedin;
    }

    public void setLoggedin(boolean loggedin) {
        this.loggedin = loggedin;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public boolean isUpdateChannelData() {
        return updateChannelData;
    }

    public void setUpdateChannelData(boolean updateChannelData) {
        this.updateChannelData = updateChannelData;
    }

    public boolean isUpdateMovieData() {
        return updateMovieData;
    }

    public void setUpdateMovieData(boolean updateMovieData) {
        this.updateMovieData = updateMovieData;
    }
}
