/*
 * Stand-in for com.kbeanie:multipicker's ChosenVideo (see VideoPicker in stubs/): a picked video,
 * with the getters that VideosActivity calls. Previews and duration stay empty, since this picker
 * makes no previews and reads no metadata.
 */
package com.kbeanie.multipicker.api.entity;

import java.io.File;
import java.util.Date;

public class ChosenVideo {

    private final String queryUri;
    private final String originalPath;
    private final String mimeType;

    public ChosenVideo(String queryUri, String originalPath, String mimeType) {
        this.queryUri = queryUri;
        this.originalPath = originalPath;
        this.mimeType = mimeType;
    }

    /** The URI as the chooser returned it. */
    public String getQueryUri() {
        return queryUri;
    }

    /** The file behind the URI. */
    public String getOriginalPath() {
        return originalPath;
    }

    public String getDisplayName() {
        return new File(originalPath).getName();
    }

    public String getMimeType() {
        return mimeType;
    }

    public Date getCreatedAt() {
        return new Date(new File(originalPath).lastModified());
    }

    public String getPreviewImage() {
        return null;
    }

    public String getPreviewThumbnail() {
        return null;
    }

    public String getPreviewThumbnailSmall() {
        return null;
    }

    public long getDuration() {
        return 0;
    }
}
