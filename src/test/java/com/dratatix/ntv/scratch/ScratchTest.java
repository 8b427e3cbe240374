package com.dratatix.ntv.scratch;

import android.content.Intent;
import android.widget.EditText;
import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.modules.login.normal.NormalLoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest extends AppTestCase {
    @Test
    public void login() {
        //pause
        AppTestCase.launch();
        Intent intent = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), NormalLoginActivity.class);
        intent.putExtra("groupId", 0);
        NormalLoginActivity login = Robolectric.buildActivity(NormalLoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.edit_userName)).setText("ram");
        ((EditText) login.findViewById(R.id.edit__login_password)).setText("ram-secret1");
        login.findViewById(R.id.login_dbtn_send).performClick();
        try { AppTestCase.waitUntil("the login", login::isFinishing); } catch (Throwable t) { System.out.println("TIMEOUT"); }
        System.out.println("NEXT " + shadowOf(login).getNextStartedActivity());
        System.out.println("USERS " + io.realm.Realm.getDefaultInstance().where(com.dratatix.ntv.entity.User.class).findAll().size());
        for (com.dratatix.ntv.entity.User u : io.realm.Realm.getDefaultInstance().where(com.dratatix.ntv.entity.User.class).findAll()) System.out.println("U " + u.getUserType() + " " + u.isLoggedin() + " " + u.getUserId());
    }
}
