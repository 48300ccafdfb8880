package com.obbelio.sunda.androidmusicplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows each saved playlist as a group with its song titles as children. Tapping a song hands that
 * playlist's songs and the song's index back to the caller with result code 100.
 */
public class NewPlayListActivity extends Activity {
    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    public ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
    private ImageButton btnAddPlaylist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_palylist);
        btnAddPlaylist = (ImageButton) findViewById(R.id.btnCreatePlaylist);
        // Both collections must exist before getPlayLists() fills them and before the adapter is
        // built on them.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // get the listview
        expListView = (ExpandableListView) findViewById(R.id.lvExp);

        // preparing list data
        getPlayLists();

        // The adapter is built after getPlayLists(), so it starts with the loaded playlists.
        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);

        // Listview Group click listener
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false lets ExpandableListView expand and collapse the group itself.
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
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // This appends the playlist's songs to songsList in their stored order, so indexes
                // below refer to that order.
                getSongsFromPlaylist(listDataHeader.get(groupPosition));
                // If no title matches, index 0 (the first song) is sent. If titles repeat, the
                // first match wins.
                int pos = 0;

                for (int i = 0; i < songsList.size(); i++) {
                    String title = songsList.get(i).get("songTitle");
                    String title_selected = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
                    if (title.equals(title_selected)) {
                        pos = i;
                        break;
                    }
                }
                // send song index to the main activity
                AndroidBuildingMusicPlayerActivity.songsList = songsList;
                Intent myIntent = new Intent(getApplicationContext(), AndroidBuildingMusicPlayerActivity.class);
                myIntent.putExtra("songIndex", pos);
                myIntent.putExtra("QueueTxt","PlayList: "+listDataHeader.get(groupPosition));
                // Result code 100 tells the caller that a song was chosen. Closing by other means
                // sends no result.
                setResult(100, myIntent);
                finish();

                return false;
            }
        });

        //close the list
        FloatingActionButton fab_list_close = (FloatingActionButton) findViewById(R.id.fab_list);
        fab_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //add new playlist
        btnAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAddDialog();
            }
        });
    }

    /**
     * Asks for a new playlist name, then opens AddPlayListActivity with it. The dialog reuses the
     * equalizer preset layout and its name field.
     */
    public void startAddDialog(){
        View promptView = getLayoutInflater().inflate(R.layout.add_new_equalizer_preset_dialog_layout, null);

        //Identify the text filed in the alert dialog for the name.
        final EditText newPlaylistNameField = promptView.findViewById(R.id.new_preset_name_text_field);

        //Turn on anti-aliasing and subpixel text rendering for the name field.
        newPlaylistNameField.setPaintFlags(newPlaylistNameField.getPaintFlags() | Paint.ANTI_ALIAS_FLAG
                | Paint.SUBPIXEL_TEXT_FLAG);

        // Create a builder for the alert dialog box that opens up once the user taps on the add playlist button.
        AlertDialog.Builder addDialogBuilder = new AlertDialog.Builder(this);
        addDialogBuilder.setTitle("Save Playlist");
        addDialogBuilder.setView(promptView);

        //Disagree to the action and quit adding the playlist.
        addDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        //Agree to the action and start adding a new playlist.
        addDialogBuilder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Get the name entered by the user
                String newPlaylistName = newPlaylistNameField.getText().toString();

                //If the field is empty, show a message to the user.
                if (newPlaylistName.isEmpty()) {
                    Toast newPlaylistSaveStatus = Toast.makeText(getApplicationContext(), "Enter Playlist Name", Toast.LENGTH_SHORT);
                    newPlaylistSaveStatus.show();
                } else {
                    // Open AddPlayListActivity with the new playlist name
                    Intent myIntent = new Intent(getApplicationContext(), AddPlayListActivity.class);
                    myIntent.putExtra("playlist_name", newPlaylistName);
                    // When this activity comes back into view, onRestart() recreates it, so the
                    // new playlist shows up.
                    startActivityForResult(myIntent, 100);
                    dialog.dismiss();
                }
            }
        });

        //Pop up the dialog box
        addDialogBuilder.create();
        addDialogBuilder.show();
    }
    /*
 * Method to get all songs of the selected playlist
 * */
    public void getSongsFromPlaylist(String playlistName) {
        // This appends and never clears songsList. A missing key yields the empty default list and
        // adds nothing.
        StoreSettings mStoresettings= new StoreSettings(this);
        ArrayList<PlaylistModel> playListsongs = mStoresettings.getSavedObjectFromPreference(playlistName, new ArrayList<PlaylistModel>());

        for(int i=0; i<playListsongs.size(); i++){
            HashMap<String, String> song = new HashMap<String, String>();
            song.put("songTitle", playListsongs.get(i).title);
            song.put("songPath", playListsongs.get(i).path);
            song.put("songAlbumid", playListsongs.get(i).albumimg);
            song.put("songYear", playListsongs.get(i).year);

            // Adding each song to SongList
            songsList.add(song);
        }
    }

    /**
     * Every key from getAllKeys() is treated as a playlist name. Group order follows that map's
     * iteration order.
     */
    public void getPlayLists(){
        StoreSettings mStoresettings= new StoreSettings(this);
        if(mStoresettings.isAnyPlaylist()) {
            Log.d("map values", "in playlist method. play list found");
            for (Map.Entry<String, ?> entry : mStoresettings.getAllKeys().entrySet()) {
                String playlistname=entry.getKey();

                ArrayList<PlaylistModel> playListsongs = mStoresettings.getSavedObjectFromPreference(playlistname, new ArrayList<PlaylistModel>());
                listDataHeader.add(playlistname);

                List<String> songTitles = new ArrayList<String>();

                for(int i=0; i<playListsongs.size(); i++) {
                    songTitles.add(playListsongs.get(i).title);
                }
                listDataChild.put(playlistname, songTitles);
            }
        } else {
            // With no playlists, the list stays empty and only the error text and toast are shown.
            TextView txterrormsg=(TextView)findViewById((R.id.txt_error_msg));
            txterrormsg.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(),"No Play List to display",Toast.LENGTH_SHORT).show();
            Log.d("map values", "in playlist method. no play list found");
        }
    }

    /**
     * This relaunches the activity so the list is read from storage again, for example after
     * returning from AddPlayListActivity. The new one hands its result to this one's caller.
     */
    @Override
    public void onRestart(){
        super.onRestart();
        startActivity(getIntent().addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
