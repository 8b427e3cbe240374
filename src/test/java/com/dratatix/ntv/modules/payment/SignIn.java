package com.dratatix.ntv.modules.payment;

import static com.dratatix.ntv.AppTestCase.waitUntil;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.test.core.app.ApplicationProvider;

import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.ncell.NcellOTP;
import com.dratatix.ntv.entity.ncell.NcellPhoneNumber;
import com.dratatix.ntv.entity.smartcell.SmartCellOTP;
import com.dratatix.ntv.entity.smartcell.SmartCellPhoneNumber;
import com.dratatix.ntv.modules.ncell.ncelllogin.NcellIOTPViewModel;
import com.dratatix.ntv.modules.ncell.ncelllogin.NcellLoginWithNumberViewModel;
import com.dratatix.ntv.modules.smartcell.SmartCellLoginWithNumberViewModel;
import com.dratatix.ntv.modules.smartcell.SmartCellOTPViewModel;

import java.util.concurrent.atomic.AtomicInteger;

import apiserver.ApiServer;

/**
 * Logs a new operator number in through the app's own OTP view models (the part of the login
 * screen's Ncell and SmartCell dialogs that talks to the server and stores the user), so a test
 * starts as that user. Each call takes a number not used before in this JVM, so the server makes
 * a fresh account.
 */
public final class SignIn {

    private static final AtomicInteger NEXT = new AtomicInteger(4_700_000);

    private SignIn() {
    }

    /** A new Ncell account. */
    public static User ncell(ApiServer server) {
        return ncell(server, 0);
    }

    /**
     * A new Ncell account whose wallet the test credits with balance; the app learns the balance
     * as it does, when the number logs in (again).
     */
    public static User ncell(ApiServer server, double balance) {
        String phone = "980" + NEXT.incrementAndGet();
        User user = ncellLogIn(server, phone);
        if (balance == 0) {
            return user;
        }
        server.user(phone).balance = balance;
        return ncellLogIn(server, phone);
    }

    /** A new SmartCell account with balance credited by the test, as for ncell. */
    public static User smartCell(ApiServer server, double balance) {
        String phone = "961" + NEXT.incrementAndGet();
        User user = smartCellLogIn(server, phone);
        if (balance == 0) {
            return user;
        }
        server.user(phone).balance = balance;
        return smartCellLogIn(server, phone);
    }

    private static User ncellLogIn(ApiServer server, String phone) {
        Application app = ApplicationProvider.getApplicationContext();
        NcellPhoneNumber number = new NcellPhoneNumber();
        number.setPhone(phone);
        NcellLoginWithNumberViewModel send = new NcellLoginWithNumberViewModel(app);
        send.sendNcellPhoneNumberForOTP(number);
        await("the Ncell code", send.sendNcellPhoneNumberObservable());
        NcellOTP otp = new NcellOTP();
        otp.setPhone(phone);
        otp.setCode(server.lastOtp(phone));
        NcellIOTPViewModel verify = new NcellIOTPViewModel(app);
        verify.sendNcellOTP(otp);
        return await("the Ncell log-in", verify.sendNcellOTPObservable());
    }

    private static User smartCellLogIn(ApiServer server, String phone) {
        Application app = ApplicationProvider.getApplicationContext();
        SmartCellPhoneNumber number = new SmartCellPhoneNumber();
        number.setPhone(phone);
        SmartCellLoginWithNumberViewModel send = new SmartCellLoginWithNumberViewModel(app);
        send.sendNcellPhoneNumberForOTP(number);
        await("the SmartCell code", send.sendNcellPhoneNumberObservable());
        SmartCellOTP otp = new SmartCellOTP();
        otp.setPhone(phone);
        otp.setCode(server.lastOtp(phone));
        SmartCellOTPViewModel verify = new SmartCellOTPViewModel(app);
        verify.sendSmartCellOTP(otp);
        return await("the SmartCell log-in", verify.sendSmartCellOTPObservable());
    }

    private static <T> T await(String what, LiveData<T> data) {
        Object[] value = new Object[1];
        data.observeForever(v -> value[0] = v);
        waitUntil(what, () -> value[0] != null);
        @SuppressWarnings("unchecked") T result = (T) value[0];
        return result;
    }
}
