/*
 * Groups the songs of AndroidBuildingMusicPlayerActivity.Songs by their _composer value in an
 * expandable list of composer headers with song titles beneath, and returns the chosen song to the
 * calling activity. prepareListData must fill listDataHeader and listDataChild from
 * getUniqueComposer before onCreate builds the adapter. When a title is tapped,
 * getSongsFromComposer fills songsList with that composer's songs, and the tapped title's position
 * in it becomes songIndex. The list is shared through the static
 * AndroidBuildingMusicPlayerActivity.songsList, and the activity finishes with result code 100.
 */
package com.obbelio.sunda.androidmusicplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class PlayListActivityComposer extends Activity {

    /**
     * Composer name to its song titles, kept in Songs order and keyed by the same strings as
     * listDataHeader.
     */
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    ExpandableListAdapter listAdapter;
    private TextView titleTxt;
    ExpandableListView expListView;
    /**
     * Queue built for the tapped composer; each entry is a map with songTitle, songPath,
     * songAlbumid and songYear keys.
     */
    public ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
    ArrayList<SongModel> sngModel= new ArrayList<>();
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        titleTxt = (TextView) findViewById(R.id.txt_FolderTitle);
        titleTxt.setText("Showing All COMPOSERs");
        expListView = (ExpandableListView) findViewById(R.id.lvExp);

// preparing list data
        prepareListData();

        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // False leaves the tap unhandled here, so the list expands or collapses the group
                // itself.
                return false;
            }
        });



        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        // Listview Group collapsed listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // Queues every song by the tapped composer, letting playback continue past the
                // chosen one.
                getSongsFromComposer(listDataHeader.get(groupPosition));
                int k = 0;
                // Linear search for the first entry whose title matches the tapped child; with
                // duplicate titles under one composer, the first in Songs order wins.
                for (k = 0; k < songsList.size(); k++) {

                    if (songsList.get(k).get("songTitle").equals(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition))) {
                        break;
                    }
                }
                // fall back to the first song when no title matched
                if (k >= songsList.size()) {
                    k = 0;
                }
                // Shared statically, since the result intent holds only the index k and a label.
                AndroidBuildingMusicPlayerActivity.songsList = songsList;
                Intent i = new Intent(getApplicationContext(), AndroidBuildingMusicPlayerActivity.class);
                i.putExtra("songIndex", k);
                i.putExtra("QueueTxt", "Composer: "+listDataHeader.get(groupPosition));
                // The caller receives code 100 with songIndex and QueueTxt. For example, tapping
                // the third title under composer Y gives songIndex 2 when Y's titles are distinct,
                // and QueueTxt "Composer: Y".
                setResult(100, i);
                finish();

                return false;
            }
        });

        FloatingActionButton fab_list_close = (FloatingActionButton) findViewById(R.id.fab_list);
        fab_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Collects each distinct _composer value of Songs; iteration order of the HashSet is
     * unspecified, so the groups appear unsorted.
     */
    public HashSet<String> getUniqueComposer() {
        HashSet<String> set = new HashSet<String>();

        for (int j1 = 0; j1 < AndroidBuildingMusicPlayerActivity.Songs.size(); j1++) {
            if (!set.contains(AndroidBuildingMusicPlayerActivity.Songs.get(j1)._composer)) {
                set.add(AndroidBuildingMusicPlayerActivity.Songs.get(j1)._composer);
            }
        }

        return set;
    }

    /**
     * Appends every song whose _composer equals the given name.
     */
    public void getSongsFromComposer(String composerName) {
        for (int i = 0; i < AndroidBuildingMusicPlayerActivity.Songs.size(); i++) {
            // Every song's _composer must be non-null, since equals is called on it.
            if (AndroidBuildingMusicPlayerActivity.Songs.get(i)._composer.equals(composerName)) {
                HashMap<String, String> song = new HashMap<String, String>();
                song.put("songTitle", AndroidBuildingMusicPlayerActivity.Songs.get(i)._title);
                song.put("songPath", AndroidBuildingMusicPlayerActivity.Songs.get(i)._path);
                song.put("songAlbumid", AndroidBuildingMusicPlayerActivity.Songs.get(i)._albumimg.toString());
                song.put("songYear", AndroidBuildingMusicPlayerActivity.Songs.get(i)._year);
                songsList.add(song);
            }
        }
    }

    /*
   * Preparing the list data
   */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        int i=0;

        HashSet<String> uniqueComposer = getUniqueComposer();
        Iterator<String> iterator = uniqueComposer.iterator();

        while (iterator.hasNext()) {
            String str = iterator.next();
            // Adding child data
            listDataHeader.add(str);
            List<String> composerSongs = new ArrayList<String>();
            for(int k=0;k<AndroidBuildingMusicPlayerActivity.Songs.size();k++){
                if(AndroidBuildingMusicPlayerActivity.Songs.get(k)._composer.equals(str))
                    composerSongs.add(AndroidBuildingMusicPlayerActivity.Songs.get(k)._title);

            }

            // listDataHeader.get(i) is the str just added, because i advances once per header.
            listDataChild.put(listDataHeader.get(i), composerSongs);
            i++;

        }


    }
}
