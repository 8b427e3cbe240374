// Stand-in for ExoPlayer's DefaultTrackSelector (not served here in the 2.9-2.11 API the code
// calls), written for this project's calls. The stand-in player decodes nothing, so parameters
// (overrides of the tracks it maps) are accepted and change nothing.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

public class DefaultTrackSelector extends MappingTrackSelector {

    public DefaultTrackSelector() {
    }

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }

    public ParametersBuilder buildUponParameters() {
        return new ParametersBuilder();
    }

    public void setParameters(ParametersBuilder parametersBuilder) {
    }

    public static final class ParametersBuilder {

        private ParametersBuilder() {
        }

        public ParametersBuilder clearSelectionOverrides() {
            return this;
        }

        public ParametersBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
            return this;
        }

        public ParametersBuilder setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
            return this;
        }
    }

    /** Forces the given tracks of one track group; the builder keeps no override. */
    public static final class SelectionOverride {

        public SelectionOverride(int groupIndex, int... tracks) {
        }
    }
}
