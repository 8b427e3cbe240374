// Stand-in for the Facebook SDK's FacebookException (its sign-in service can't be reached here and
// needs the Facebook app and keys), written for this project's calls.
package com.facebook;

public class FacebookException extends RuntimeException {
}
