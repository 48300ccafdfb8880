/*
 * Holds one song's title, path, album image and year as four strings set by the constructor.
 */
package com.obbelio.sunda.androidmusicplayer;

class PlaylistModel {
    String title;
    String path;
    String albumimg;
    String year;
    public PlaylistModel(String title, String path,String albumimg, String year) {
        this.title = title;
        this.path = path;
        this.albumimg = albumimg;
        this.year = year;
    }
}
