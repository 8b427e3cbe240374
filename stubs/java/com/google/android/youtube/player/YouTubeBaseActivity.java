// Stand-in for the YouTube Android Player API's YouTubeBaseActivity (not served here, and it needs
// the YouTube app), written for this project's calls.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
