/*
 * Stand-in for com.kbeanie:multipicker's ChosenVideo (see VideoPicker in stubs/): a picked video,
 * with the getters that VideosActivity calls.
 */
package com.kbeanie.multipicker.api.entity;

public class ChosenVideo {

    private final String queryUri;
    private final String originalPath;

    public ChosenVideo(String queryUri, String originalPath) {
        this.queryUri = queryUri;
        this.originalPath = originalPath;
    }

    /** The URI as the chooser returned it. */
    public String getQueryUri() {
        return queryUri;
    }

    /** The file behind the URI. */
    public String getOriginalPath() {
        return originalPath;
    }
}
