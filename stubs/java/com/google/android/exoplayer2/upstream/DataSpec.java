// Stand-in for ExoPlayer's DataSpec (not served here in the 2.9-2.11 API the code calls), written
// for this project's calls.
package com.google.android.exoplayer2.upstream;

public final class DataSpec {
}
