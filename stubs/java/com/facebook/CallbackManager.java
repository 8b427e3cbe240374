// Stand-in for the Facebook SDK's CallbackManager (its sign-in service can't be reached here and
// needs the Facebook app and keys), written for this project's calls. The stand-in LoginManager
// answers its callback without starting an activity, so no activity result belongs to a
// CallbackManager and onActivityResult always answers false.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
