/*
 * Lists every song in the player activity's static Songs list by title and returns the tapped one
 * to the caller. Each song is copied into a string map with the title, path, album image and year
 * keys. A SimpleAdapter shows only the title. On a tap, the whole list goes to the player through
 * a static field, and the position goes back as songIndex with result code 100.
 */
package com.obbelio.sunda.androidmusicplayer;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayListActivity extends ListActivity {
    public ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playlist);

        // The maps keep the order of Songs, so a row position is also the index into songsList and
        // into Songs.
        for(int i=0; i< AndroidBuildingMusicPlayerActivity.Songs.size(); i++){
            HashMap<String, String> song = new HashMap<String, String>();
            song.put("songTitle", AndroidBuildingMusicPlayerActivity.Songs.get(i)._title);
            song.put("songPath", AndroidBuildingMusicPlayerActivity.Songs.get(i)._path);
            song.put("songAlbumid", AndroidBuildingMusicPlayerActivity.Songs.get(i)._albumimg.toString());
            song.put("songYear", AndroidBuildingMusicPlayerActivity.Songs.get(i)._year);

            // Adding each song to SongList
            songsList.add(song);
        }

        // Adding menuItems to ListView
        ListAdapter adapter = new SimpleAdapter(this, songsList,
                R.layout.playlist_item,
                new String[] { "songTitle" }, new int[] {
                R.id.songTitle});

        setListAdapter(adapter);
        // selecting single ListView item
        ListView lv = getListView();

        // listening to single listitem click
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // send song index to the main activity
                AndroidBuildingMusicPlayerActivity.songsList=songsList;
                // The static songsList is set before finish(), so the player has this list when
                // the result arrives; only the index travels in the intent.
                Intent myIntent = new Intent(getApplicationContext(), AndroidBuildingMusicPlayerActivity.class);
                myIntent.putExtra("songIndex",position);
                setResult(100, myIntent);
                finish();
            }
        });

        //close the list
        FloatingActionButton fab_list_close= (FloatingActionButton) findViewById(R.id.fab_list);
        // Closing this way sets no result, so the caller gets no songIndex.
        fab_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }

        });

    }
}
