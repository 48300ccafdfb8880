package com.obbelio.sunda.androidmusicplayer;

/**
 * One row of AddPlayListActivity: a song and whether its check box is checked.
 */
class TrackList {
    private String path;
    private String title;
    private String albumID;
    private String year;
    private boolean selected;

    public TrackList(String path, String title, String albumID, String year, boolean selected) {
        this.path = path;
        this.title = title;
        this.albumID = albumID;
        this.year = year;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbumID() {
        return albumID;
    }

    public String getYear() {
        return year;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
