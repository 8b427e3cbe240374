// Stand-in for ExoPlayer's MappingTrackSelector (not served here in the 2.9-2.11 API the code
// calls), written for this project's calls. getCurrentMappedTrackInfo answers null, as the real
// selector does, until the player has read its source and handed over its renderers' tracks.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class MappingTrackSelector {

    private MappedTrackInfo currentMappedTrackInfo;

    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    /** The stand-in's own: the player hands over the track groups of each of its renderers. */
    public final void selectTracks(TrackGroupArray... rendererTrackGroups) {
        currentMappedTrackInfo = new MappedTrackInfo(rendererTrackGroups);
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
