/*
 * Lists every distinct artist in the shared AndroidBuildingMusicPlayerActivity.Songs list as an
 * expandable group whose children are that artist's song titles, and returns the user's pick to
 * the activity that started this one. onCreate builds listDataHeader and listDataChild through
 * prepareListData, which uses getUniqueArtist, and only then hands both to the adapter. A child
 * click rebuilds songsList for the tapped artist with getSongsFromArtist and finds the tapped
 * title's index in it. It then publishes the list through the static
 * AndroidBuildingMusicPlayerActivity.songsList field and finishes with result code 100.
 */
package com.obbelio.sunda.androidmusicplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class PlayListActivityArtist extends Activity {

    /**
     * Maps each artist header to its song titles in Songs order; its keys are exactly the entries
     * of listDataHeader.
     */
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    ExpandableListAdapter listAdapter;
    private TextView titleTxt;
    ExpandableListView expListView;
    /**
     * Play queue for the chosen artist, filled by getSongsFromArtist; each map holds songTitle,
     * songPath, songAlbumid and songYear.
     */
    public ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
    ArrayList<SongModel> sngModel = new ArrayList<>();

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        titleTxt = (TextView) findViewById(R.id.txt_FolderTitle);
        titleTxt.setText("Showing All ARTISTs");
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
                // Returning false lets the list perform its default expand or collapse when a
                // group is tapped.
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

            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // Queues the whole artist rather than the single song, so the player can go on
                // through that artist's other songs.
                getSongsFromArtist(listDataHeader.get(groupPosition));

                int k = 0;
                // Finds the first queue entry whose title equals the tapped child's title; when
                // one artist has two songs with the same title, the earlier one in Songs is
                // chosen.
                for (k = 0; k < songsList.size(); k++) {

                    if (songsList.get(k).get("songTitle").equals(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition))) {
                        break;
                    }
                }
                // fall back to the first song when no title matched
                if (k >= songsList.size()) {
                    k = 0;
                }
                // The queue travels through this static field because the intent carries only an
                // index into it.
                AndroidBuildingMusicPlayerActivity.songsList = songsList;
                Intent i = new Intent(getApplicationContext(), AndroidBuildingMusicPlayerActivity.class);
                i.putExtra("songIndex", k);
                i.putExtra("QueueTxt", "Artist:"+listDataHeader.get(groupPosition));
                // Result code 100 with the extras songIndex and QueueTxt goes back to the caller's
                // onActivityResult. For example, tapping the second title under artist X gives
                // songIndex 1 when that artist's titles are distinct, because the queue and the
                // child list share the same filter and order. QueueTxt is then "Artist:X".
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
     * Returns the distinct _artist values of Songs. HashSet order is unspecified, so groups are
     * not sorted.
     */
    public HashSet<String> getUniqueArtist() {
        HashSet<String> set = new HashSet<String>();

        for (int j1 = 0; j1 < AndroidBuildingMusicPlayerActivity.Songs.size(); j1++) {
            if (!set.contains(AndroidBuildingMusicPlayerActivity.Songs.get(j1)._artist)) {
                set.add(AndroidBuildingMusicPlayerActivity.Songs.get(j1)._artist);
            }
        }

        return set;
    }

    /**
     * Appends a map for each song whose _artist equals artistName, in Songs order; _artist is
     * dereferenced, so every song needs a non-null artist.
     */
    public void getSongsFromArtist(String artistName) {
        for (int i = 0; i < AndroidBuildingMusicPlayerActivity.Songs.size(); i++) {
            if (AndroidBuildingMusicPlayerActivity.Songs.get(i)._artist.equals(artistName)) {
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

       HashSet<String> uniqueArtist = getUniqueArtist();
        Iterator<String> iterator = uniqueArtist.iterator();

        while (iterator.hasNext()) {
            String str = iterator.next();
            // Adding child data
            listDataHeader.add(str);
            Log.d("In Song=>Artist", str);
            List<String> artistSongs = new ArrayList<String>();
            for(int k=0;k<AndroidBuildingMusicPlayerActivity.Songs.size();k++){
                if(AndroidBuildingMusicPlayerActivity.Songs.get(k)._artist.equals(str))
                    artistSongs.add(AndroidBuildingMusicPlayerActivity.Songs.get(k)._title);

            }

            // The key equals str, because i counts the headers added so far.
            listDataChild.put(listDataHeader.get(i), artistSongs);
            i++;

        }


    }
}
