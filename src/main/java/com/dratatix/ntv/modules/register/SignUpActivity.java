package com.dratatix.ntv.modules.register;

import com.dratatix.ntv.modules.login.stb.SetupBoxSignupActivity;

/**
 * Sign-up from the login screens. The set-top-box sign-up is the app's only sign-up form, so this
 * is that screen.
 */
public class SignUpActivity extends SetupBoxSignupActivity {
}
