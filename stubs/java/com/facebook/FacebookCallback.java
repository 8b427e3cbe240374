// Stand-in for the Facebook SDK's FacebookCallback (its sign-in service can't be reached here and
// needs the Facebook app and keys), written for this project's calls.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
