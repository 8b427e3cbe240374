// Stand-in for ExoPlayer's C (not served here in the 2.9-2.11 API the code calls), written for this
// project's calls.
package com.google.android.exoplayer2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class C {

    /** Stream types that Util.inferContentType tells apart. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentType {
    }

    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    public static final int TRACK_TYPE_VIDEO = 2;

    /** A time that is not known, such as the duration of media that was never decoded. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }
}
