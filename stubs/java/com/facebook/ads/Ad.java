// Stand-in for Facebook Audience Network's Ad (Audience Network 5.x; its ad service can't be
// reached here and needs keys), written for this project's calls.
package com.facebook.ads;

public interface Ad {
}
