/*
 * Groups the songs in the player activity's static Songs list by album name into an expandable
 * list and returns a tapped song to the caller. prepareListData() runs before the adapter is
 * created and builds one group of titles per distinct album. A child tap rebuilds that album's
 * songs as string maps and finds the tapped title among them. It then hands the maps to the
 * player's static songsList and finishes with result code 100, the index as songIndex and an
 * "Album:" queue label.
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

public class PlayListActivityAlbum extends Activity {
    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    List<String> listDataHeader;
    /**
     * Maps an album name to its song titles in Songs order; the keys are the entries of
     * listDataHeader.
     */
    HashMap<String, List<String>> listDataChild;
    /**
     * Filled only by getSongsFromAlbum() on a child tap, then handed to the player.
     */
    public ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

    ArrayList<SongModel> sngModel = new ArrayList<SongModel>();
    private TextView titleTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        titleTxt=(TextView)findViewById(R.id.txt_FolderTitle);
        titleTxt.setText("Showing All ALBUMs");

        // get the listview
        expListView = (ExpandableListView) findViewById(R.id.lvExp);

        // preparing list data
        prepareListData();

        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);

        // Listview Group click listener
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return false;
            }
        });

        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        // Listview Group collasped listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // getSongsFromAlbum() filters Songs with the same album test that
                // prepareListData() used, so the tapped title is present in songsList.
                getSongsFromAlbum(listDataHeader.get(groupPosition));
                int pos=0;

                // Matching is by title and stops at the first hit. With duplicate titles in one
                // album the earliest wins: for titles [x, y, x], tapping the third row gives pos
                // 0. If nothing matches, pos stays 0.
                for(int i = 0; i<songsList.size(); i++) {
                    String title = songsList.get(i).get("songTitle");
                    String title_selected = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
                    if(title.equals(title_selected)) {
                        pos=i;
                        break;
                    }
                }
                // send song index to the main activity
                AndroidBuildingMusicPlayerActivity.songsList=songsList;
                Intent myIntent = new Intent(getApplicationContext(), AndroidBuildingMusicPlayerActivity.class);
                myIntent.putExtra("songIndex",pos);
                myIntent.putExtra("QueueTxt","Album:"+listDataHeader.get(groupPosition));
                setResult(100, myIntent);
                finish();

                return false;
            }
        });

        //close the list
        FloatingActionButton fab_list_close= (FloatingActionButton) findViewById(R.id.fab_list);
        fab_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }

        });
    }

    /**
     * Returns each distinct album name once. A HashSet iterates in no set order, so the group
     * order on screen need not follow Songs.
     */
    public HashSet<String> getUniqueAlbums(){
        HashSet<String> uniqueAlbums= new HashSet<String>();
        for(int i=0; i< AndroidBuildingMusicPlayerActivity.Songs.size(); i++){
            if(!uniqueAlbums.contains(AndroidBuildingMusicPlayerActivity.Songs.get(i)._album))
                uniqueAlbums.add(AndroidBuildingMusicPlayerActivity.Songs.get(i)._album);
        }
        return uniqueAlbums;
    }

    /**
     * Appends matching songs to songsList in Songs order, using the same map keys as the other
     * song lists.
     */
    public void getSongsFromAlbum(String albumName){

        for (int i = 0; i < AndroidBuildingMusicPlayerActivity.Songs.size(); i++) {
            if (AndroidBuildingMusicPlayerActivity.Songs.get(i)._album.equals(albumName)) {
                HashMap<String, String> song = new HashMap<String, String>();

                song.put("songTitle", AndroidBuildingMusicPlayerActivity.Songs.get(i)._title);
                song.put("songPath", AndroidBuildingMusicPlayerActivity.Songs.get(i)._path);
                song.put("songAlbumid", AndroidBuildingMusicPlayerActivity.Songs.get(i)._albumimg.toString());
                song.put("songYear", AndroidBuildingMusicPlayerActivity.Songs.get(i)._year);

                // Adding each song to SongList
                songsList.add(song);
            }
        }
    }

    /**
     * Each distinct album scans all of Songs, so the work grows with albums times songs. Every
     * album name comes from Songs, so every group gets at least one title.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        int idx=0;
        HashSet<String> uniqueAlbums=getUniqueAlbums();
        Iterator<String> iterator = uniqueAlbums.iterator();
        while(iterator.hasNext()) {
            String value = iterator.next();
            listDataHeader.add(value);

            List<String> albumSongs = new ArrayList<String>();

            for (int i = 0; i < AndroidBuildingMusicPlayerActivity.Songs.size(); i++) {
                if (AndroidBuildingMusicPlayerActivity.Songs.get(i)._album.equals(value)) {
                    albumSongs.add(AndroidBuildingMusicPlayerActivity.Songs.get(i)._title);
                }
            }

            // idx counts the groups added so far, so listDataHeader.get(idx) is the album just
            // added.
            listDataChild.put(listDataHeader.get(idx), albumSongs);
            idx++;
        }
    }

}
