// Stand-in for Google Play services' GoogleSignInApi (play-services-auth; its sign-in service can't
// be reached here and needs Google Play services and keys), written for this project's calls.
// Sign-in returns the account set for this machine by ONE setting, the system property
// ntv.google.account, holding "id,name,email,photoUrl" (email and photoUrl may be empty or left
// out), for example:
//     -Dntv.google.account=1098765,Ada King Lovelace,ada@example.org,http://localhost/ada.png
// The given name is the first word of the name and the family name the rest (null for one word);
// the email and photo URL are null when not set. When the property is not set, the sign-in fails
// (status SIGN_IN_FAILED, no account). No sign-in screen exists here: the intent from
// getSignInIntent names the sign-in action only, and any result intent handed back is read as the
// answer.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String account = System.getProperty("ntv.google.account", "");
        if (account.isEmpty()) {
            return new GoogleSignInResult(null, new Status("SIGN_IN_FAILED"));
        }
        String[] fields = account.split(",", -1);
        String name = fields.length > 1 ? fields[1].trim() : "";
        int space = name.indexOf(' ');
        String givenName = space < 0 ? name : name.substring(0, space);
        String familyName = space < 0 ? null : name.substring(space + 1).trim();
        String email = fields.length > 2 && !fields[2].isEmpty() ? fields[2] : null;
        Uri photoUrl = fields.length > 3 && !fields[3].isEmpty() ? Uri.parse(fields[3]) : null;
        return new GoogleSignInResult(new GoogleSignInAccount(fields[0], name, givenName, familyName, email, photoUrl), new Status("SUCCESS"));
    }
}
