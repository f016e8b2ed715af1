// Stand-in for the media picker library's options (vn.tungdx.mediapicker.MediaOptions): photo or video, one or
// several.
package vn.tungdx.mediapicker;

import java.io.Serializable;

public class MediaOptions implements Serializable {
    private boolean video;
    private boolean multiple;

    public boolean isVideo() {
        return video;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public static class Builder {
        private final MediaOptions options = new MediaOptions();

        public Builder selectVideo() {
            options.video = true;
            return this;
        }

        public Builder canSelectMultiVideo(boolean multiple) {
            options.multiple = multiple;
            return this;
        }

        public MediaOptions build() {
            return options;
        }
    }
}
