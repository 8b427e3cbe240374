/*
 * Keeps the LiveData that NtcDataModel returns for each NTC request, so a screen starts a request
 * with one method and then fetches the matching LiveData with its ToObserver getter. Each start
 * method replaces its field with a fresh LiveData from the shared NtcDataModel instance. The
 * getter must therefore be called after the start method, and again after each repeat, to observe
 * the newest result. Before the first start it returns null.
 */
package com.dratatix.ntv.modules.login.ntc;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratatix.ntv.entity.ntc.NtcOtpLiveData;
import com.dratatix.ntv.entity.ntc.NtcOtpVerifyLiveData;
import com.dratatix.ntv.entity.ntc.NtcPhoneNumber;
import com.dratatix.ntv.entity.ntc.NtcResponseData;

public class NtcViewModel extends AndroidViewModel {

    private LiveData<NtcResponseData> ntcResponseDataLiveData;
    private LiveData<NtcOtpLiveData> ntcOtpLiveDataLiveData;
    private LiveData<NtcOtpVerifyLiveData> ntcOtpVerifyLiveData;
    private LiveData<NtcOtpLiveData> ntcCheckUserData;
    /**
     * Filled by performOldUserLogin and read by sendOldUserDataToObserver, not by the register
     * methods.
     */
    private LiveData<NtcResponseData> ntcRegisteredUserData;
    /**
     * Filled by performNtcRegister and read by sendNtcRegisterDataToObserver.
     */
    private LiveData<NtcResponseData> ntcRegisterUserData;
    private LiveData<NtcResponseData> ntcResetPasswordData;

    public NtcViewModel(Application application) {
        super(application);
    }


    public void performNtcLogin(String userName, String password, String fcmToken) {
        // Reassignment drops the previous LiveData, and observers still attached to it receive
        // nothing further.
        ntcResponseDataLiveData = NtcDataModel.getInstance().performNtcLogin(userName, password, fcmToken);
    }

    public LiveData<NtcResponseData> sendNtcDataToObserver() {
        // Null until performNtcLogin has run at least once.
        return ntcResponseDataLiveData;
    }

    public void sendOTP(NtcPhoneNumber ntcPhoneNumber) {
        ntcOtpLiveDataLiveData = NtcDataModel.getInstance().sendNtcOtp(ntcPhoneNumber);
    }

    public LiveData<NtcOtpLiveData> sendNtcOtpDataToObserver() {
        return ntcOtpLiveDataLiveData;
    }

    public void verifyOtp(int otpId, String otpCode,String phone) {
        // The phone is passed with otpId and otpCode into NtcDataModel.verifyOtp unchanged.
        ntcOtpVerifyLiveData = NtcDataModel.getInstance().verifyOtp(otpId, otpCode,phone);
    }

    public LiveData<NtcOtpVerifyLiveData> sendOtpVerifyDataToObserver() {
        return ntcOtpVerifyLiveData;
    }

    public void checkNtcUser(NtcPhoneNumber ntcPhoneNumber) {
        ntcCheckUserData = NtcDataModel.getInstance().checkNtcUser(ntcPhoneNumber);
    }

    public LiveData<NtcOtpLiveData> sendNtcCheckUserDataToObserver() {
        return ntcCheckUserData;
    }

    public void performOldUserLogin(String old_userName, String oldPassword, String old_app_os_version, String old_app_device_model, String onesignal_id) {
        ntcRegisteredUserData = NtcDataModel.getInstance().performOldUserLogin(old_userName, oldPassword, old_app_os_version, old_app_device_model, onesignal_id);
    }

    public LiveData<NtcResponseData> sendOldUserDataToObserver() {
        return ntcRegisteredUserData;
    }

    public void performNtcRegister(String ntcFullName, String ntcPhoneNumber, String ntcEmail, String password, String address, String referenceCode) {
        ntcRegisterUserData = NtcDataModel.getInstance().performRegister(ntcFullName,ntcPhoneNumber,ntcEmail,password,address,referenceCode);
    }

    public LiveData<NtcResponseData> sendNtcRegisterDataToObserver() {
        return ntcRegisterUserData;
    }

    public void performResetPassword(String old_userName, String oldPassword, String newPassword, String confirmPassword, String old_app_os_version, String old_app_device_model) {
        // All six values go to NtcDataModel.performPasswordReset as given, with no checks here.
        ntcResetPasswordData = NtcDataModel.getInstance().performPasswordReset(old_userName,oldPassword,newPassword,confirmPassword,old_app_os_version,old_app_device_model);
    }

    public LiveData<NtcResponseData> sendNtcResetPasswordToObserver() {
        return ntcResetPasswordData;
    }
}
