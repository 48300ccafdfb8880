/*
 * Groups the songs of AndroidBuildingMusicPlayerActivity.Songs by the folder part of their _path,
 * shows each folder as an expandable group of song titles, and returns the selection to the
 * calling activity. The folder key is the path up to and including its last slash, and
 * getUniqueFolder, getSongsFromFolder and prepareListData each derive it the same way, so keys
 * compare equal across them. prepareListData runs before the adapter is built. A tapped title
 * fills songsList with that folder's songs and passes the match index back, with the list shared
 * through the static AndroidBuildingMusicPlayerActivity.songsList and result code 100.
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

public class PlayListActivityFolder extends Activity {

    /**
     * Folder key to the titles of songs directly in that folder, in Songs order.
     */
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    ExpandableListAdapter listAdapter;
    private TextView titleTxt;
    ExpandableListView expListView;
    /**
     * Queue for the tapped folder, holding songTitle, songPath, songAlbumid and songYear per song.
     */
    public ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
    ArrayList<SongModel> sngModel= new ArrayList<>();
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        titleTxt = (TextView) findViewById(R.id.txt_FolderTitle);
        titleTxt.setText("Showing All FOLDERs with songs");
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
                // Not consuming the group tap keeps the list's own expand and collapse behaviour.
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

                // Builds the queue from the whole folder so playback can move on to its other
                // songs.
                getSongsFromFolder(listDataHeader.get(groupPosition));
                int k=0;
                // Stops at the first title equal to the tapped child; when a folder holds two
                // songs with the same title, the first in Songs order is used.
                for(k=0;k<songsList.size();k++){

                    if(songsList.get(k).get("songTitle").equals(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition)))
                    {
                        break; }
                }
                // fall back to the first song when no title matched
                if (k >= songsList.size()) {
                    k = 0;
                }

                // The queue goes through this static field; the intent carries only songIndex and
                // QueueTxt.
                AndroidBuildingMusicPlayerActivity.songsList= songsList;
                Intent i= new Intent(getApplicationContext(),AndroidBuildingMusicPlayerActivity.class);
                i.putExtra("songIndex", k);
                // Result code 100 returns this intent to the caller. For example, tapping the
                // first title under "/sdcard/Music/" gives songIndex 0 and QueueTxt "Folder:
                // /sdcard/Music/".
                setResult(100,i);
                i.putExtra("QueueTxt", "Folder: "+listDataHeader.get(groupPosition));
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
     * Returns each distinct folder key. For "/sdcard/Music/a.mp3", lastIndexOf gives 13, so
     * substring(0, 14) yields "/sdcard/Music/". A path with no slash gives -1 + 1 = 0 and the
     * empty key.
     */
    public HashSet<String> getUniqueFolder() {
        HashSet<String> set = new HashSet<String>();
        String path="";
        for (int j = 0; j < AndroidBuildingMusicPlayerActivity.Songs.size(); j++) {
            path = AndroidBuildingMusicPlayerActivity.Songs.get(j)._path
                    .substring(0, AndroidBuildingMusicPlayerActivity.Songs.get(j)._path
                            .lastIndexOf("/") + 1);

            if (!set.contains(path)) {
                set.add(path);
            }
        }
        return set;
    }

    public void getSongsFromFolder(String folderPath) {
        for (int i = 0; i < AndroidBuildingMusicPlayerActivity.Songs.size(); i++) {

            // Same key derivation as getUniqueFolder, so only songs directly inside folderPath
            // match and subfolders form their own groups.
            String songFolder = AndroidBuildingMusicPlayerActivity.Songs.get(i)._path
                    .substring(0, AndroidBuildingMusicPlayerActivity.Songs.get(i)._path
                            .lastIndexOf("/") + 1);
            if (folderPath.equals(songFolder)) {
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
        String path="";
        HashSet<String> uniqueFolder = getUniqueFolder();
        Iterator<String> iterator = uniqueFolder.iterator();
        while (iterator.hasNext()) {
            String str = iterator.next();
            // Adding child data
            listDataHeader.add(str);
            List<String> folderSongs = new ArrayList<String>();
            for(int k=0;k<AndroidBuildingMusicPlayerActivity.Songs.size();k++){
                // Recomputed per song so that it matches the keys produced by getUniqueFolder
                // exactly, trailing slash included.
                path = AndroidBuildingMusicPlayerActivity.Songs.get(k)._path
                        .substring(0, AndroidBuildingMusicPlayerActivity.Songs.get(k)._path
                                .lastIndexOf("/") + 1);
                if(path.equals(str))
                    folderSongs.add(AndroidBuildingMusicPlayerActivity.Songs.get(k)._title);

            }

            // i tracks the index of the header just added, so this key equals str.
            listDataChild.put(listDataHeader.get(i), folderSongs);
            i++;

        }
    }
}
