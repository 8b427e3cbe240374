// Stand-in for Casty's MediaData (Casty is not served here, and there is no cast device), written
// for this project's calls. What would be sent to a cast device.
package pl.droidsonroids.casty;

public class MediaData {

    public static final int STREAM_TYPE_LIVE = 2;
    public static final int MEDIA_TYPE_MOVIE = 1;

    private MediaData() {
    }

    /** No cast device ever connects, so nothing is sent and the details are not kept. */
    public static class Builder {

        public Builder(String url) {
        }

        public Builder setStreamType(int streamType) {
            return this;
        }

        public Builder setContentType(String contentType) {
            return this;
        }

        public Builder setMediaType(int mediaType) {
            return this;
        }

        public Builder setTitle(String title) {
            return this;
        }

        public Builder addPhotoUrl(String photoUrl) {
            return this;
        }

        public MediaData build() {
            return new MediaData();
        }
    }
}
