package com.obbelio.sunda.androidmusicplayer;

/**
 * One song of the device's library, as SongsManager reads it from the media store. The lists
 * compare and print these fields, so none of them is null.
 */
class SongModel {
    String _title;
    String _path;
    /**
     * The album id, looked up as MediaStore.Audio.Albums._ID for the album art.
     */
    Long _albumimg;
    String _year;
    String _album;
    String _artist;
    String _composer;

    public SongModel(String title, String path, Long albumimg, String year, String album, String artist, String composer) {
        this._title = title;
        this._path = path;
        this._albumimg = albumimg;
        this._year = year;
        this._album = album;
        this._artist = artist;
        this._composer = composer;
    }
}
