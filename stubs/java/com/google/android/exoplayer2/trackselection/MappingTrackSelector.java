// Stand-in for ExoPlayer's MappingTrackSelector (not served here in the 2.9-2.11 API the code
// calls), written for this project's calls. The stand-in player decodes nothing, so no tracks are
// ever mapped and getCurrentMappedTrackInfo answers null, as the real selector does before its
// first selection.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class MappingTrackSelector {

    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return null;
    }

    /** The track groups each renderer could play. */
    public static final class MappedTrackInfo {

        private final TrackGroupArray[] rendererTrackGroups;

        private MappedTrackInfo(TrackGroupArray[] rendererTrackGroups) {
            this.rendererTrackGroups = rendererTrackGroups;
        }

        public int getRendererCount() {
            return rendererTrackGroups.length;
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return rendererTrackGroups[rendererIndex];
        }
    }
}
