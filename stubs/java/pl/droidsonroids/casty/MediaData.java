// Stand-in for Casty's MediaData (Casty is not served here, and there is no cast device), written
// for this project's calls. What would be sent to a cast device.
package pl.droidsonroids.casty;

import java.util.ArrayList;
import java.util.List;

public class MediaData {

    public static final int STREAM_TYPE_LIVE = 2;
    public static final int MEDIA_TYPE_MOVIE = 1;

    private final String url;
    private int streamType;
    private String contentType;
    private int mediaType;
    private String title;
    private final List<String> photoUrls = new ArrayList<>();

    private MediaData(String url) {
        this.url = url;
    }

    public static class Builder {

        private final MediaData mediaData;

        public Builder(String url) {
            mediaData = new MediaData(url);
        }

        public Builder setStreamType(int streamType) {
            mediaData.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            mediaData.contentType = contentType;
            return this;
        }

        public Builder setMediaType(int mediaType) {
            mediaData.mediaType = mediaType;
            return this;
        }

        public Builder setTitle(String title) {
            mediaData.title = title;
            return this;
        }

        public Builder addPhotoUrl(String photoUrl) {
            mediaData.photoUrls.add(photoUrl);
            return this;
        }

        public MediaData build() {
            return mediaData;
        }
    }
}
