// Stand-in for the Connect SDK's MediaInfo: the address, type and title of a medium to play on the TV.
package com.connectsdk.core;

/**
 * Built through Builder; holds only URL, MIME type and title, unlike Connect SDK's richer
 * MediaInfo.
 */
public class MediaInfo {
    private final String url;
    private final String mimeType;
    private final String title;

    private MediaInfo(Builder builder) {
        url = builder.url;
        mimeType = builder.mimeType;
        title = builder.title;
    }

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private final String url;
        private final String mimeType;
        private String title;

        public Builder(String url, String mimeType) {
            this.url = url;
            this.mimeType = mimeType;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo(this);
        }
    }
}
