/*
 * Stand-in for the Facebook SDK's ShareLinkContent: the link that a share dialog shows.
 */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {

    private final String mContentTitle;
    private final String mContentDescription;
    private final Uri mContentUrl;
    private final Uri mImageUrl;

    private ShareLinkContent(Builder builder) {
        mContentTitle = builder.mContentTitle;
        mContentDescription = builder.mContentDescription;
        mContentUrl = builder.mContentUrl;
        mImageUrl = builder.mImageUrl;
    }

    @Override
    public String toString() {
        return "title=" + mContentTitle + ", description=" + mContentDescription + ", link=" + mContentUrl
                + ", image=" + mImageUrl;
    }

    public static final class Builder {
        private String mContentTitle;
        private String mContentDescription;
        private Uri mContentUrl;
        private Uri mImageUrl;

        public Builder setContentTitle(String contentTitle) {
            mContentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            mContentDescription = contentDescription;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            mContentUrl = contentUrl;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            mImageUrl = imageUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
