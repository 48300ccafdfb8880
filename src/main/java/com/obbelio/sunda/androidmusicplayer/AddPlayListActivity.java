/*
 * Lets the user pick tracks for a named playlist and store them. onCreate reads the playlist name
 * from the launching intent, or from saved state after recreation. It wraps every song in the
 * player's shared Songs list as an unselected TrackList and shows them in a checkbox list. Row
 * checkboxes flip the selected flag on those same TrackList objects. The save button then gathers
 * the flagged tracks into PlaylistModel entries and stores them under the playlist name.
 */
package com.obbelio.sunda.androidmusicplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class AddPlayListActivity extends Activity {
    /**
     * One entry per song, in the same order as AndroidBuildingMusicPlayerActivity.Songs, so list
     * positions match song positions.
     */
    public ArrayList<TrackList> allTrackLists = new ArrayList<TrackList>();
    MyCustomAdapter dataAdapter = null;
    StoreSettings storeSettings;
    /**
     * Key under which the selection is saved; stays null if the intent carried no extras.
     */
    String PlayListName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                PlayListName= null;
            } else {
                PlayListName= extras.getString("playlist_name");
            }
        } else {
            // Recreation path: reads back the value that onSaveInstanceState put under the same
            // key.
            PlayListName= (String) savedInstanceState.getSerializable("playlist_name");
        }

        setContentView(R.layout.add_playlist);

        storeSettings = new StoreSettings(this);

        // Every entry needs a non-null _albumimg because toString is called on it.
        ArrayList<SongModel> Songs=AndroidBuildingMusicPlayerActivity.Songs;
         for(int i=0;i<Songs.size();i++)
        {
            // Each track starts unselected (last argument false), so nothing is checked on first
            // display.
            TrackList TrackL=new TrackList(Songs.get(i)._path,Songs.get(i)._title,Songs.get(i)._albumimg.toString(),Songs.get(i)._year,false);
            allTrackLists.add(TrackL);
            Log.d("In add playlist=>",allTrackLists.get(i).getTitle());
        }
        //create an adapter from the track list
        dataAdapter = new MyCustomAdapter(AddPlayListActivity.this,R.layout.custom_checkbox_list, allTrackLists);

        ListView listView = (ListView) findViewById(R.id.addlist);
        // Assign adapter to ListView
        listView.setAdapter(dataAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        FloatingActionButton fabTab = (FloatingActionButton) findViewById(R.id.fab_list);
        fabTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without saving; only the save button stores the checked tracks.
                AddPlayListActivity.this.finish();
            }
        });

        checkButtonClick();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("playlist_name", PlayListName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 replaces the playlist name; other results keep the current one.
        if(resultCode == 100) {
            PlayListName = data.getExtras().getString("playlist_name");
            Log.d("PLaylist Name:",PlayListName);
        }
    }

    /**
     * Binds TrackList rows to checkbox rows. Selection state lives on the TrackList objects, not
     * on the views, so it survives row recycling.
     */
    private class MyCustomAdapter extends ArrayAdapter<TrackList> {

        private ArrayList<TrackList> musicList = new ArrayList<TrackList>();

        public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<TrackList> musicList) {
            super(context, textViewResourceId, musicList);
            // Copies the references, so the adapter's list and allTrackLists hold the same
            // TrackList objects and a checkbox change is visible through either.
            this.musicList.addAll(musicList);
        }

        private class ViewHolder {
            TextView title;
            CheckBox checkBox;
            ImageView trackImg;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // A new row is inflated only when none is offered for reuse; its holder is cached in
            // the view's tag so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.custom_checkbox_list, null);

                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.code);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
                holder.trackImg = (ImageView) convertView.findViewById(R.id.trackImg);
                convertView.setTag(holder);

                holder.checkBox.setOnClickListener( new View.OnClickListener() {
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        TrackList track = (TrackList) cb.getTag();
                        track.setSelected(cb.isChecked());
                    }
                });
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            TrackList track = musicList.get(position);
            holder.title.setText(track.getTitle());
            // Runs an album-art lookup each time a row is bound; with no art the launcher icon is
            // shown.
            Bitmap albumArt = getImage(track.getAlbumID());
            if(albumArt!=null) {
                holder.trackImg.setImageBitmap(albumArt);
            } else {
                holder.trackImg.setImageResource(R.mipmap.ic_launcher);
            }

            // setChecked does not fire the click listener, so showing the stored state never
            // changes it.
            holder.checkBox.setChecked(track.isSelected());
            holder.checkBox.setTag(track);
            return convertView;

        }

    }

    private void checkButtonClick() {
        ImageButton btnSavePlaylist=(ImageButton) findViewById(R.id.btnSavePlaylist);
        btnSavePlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adapter's copy of the list, whose TrackList objects are the ones the
                // checkboxes updated.
                ArrayList<TrackList> musicList = dataAdapter.musicList;
                ArrayList<PlaylistModel> PlaylistTrack = new ArrayList<PlaylistModel>();

                // Keeps list order. Example: with five tracks and the second and fourth checked,
                // the saved list holds those two, second first.
                for (int i = 0; i < musicList.size(); i++) {
                    TrackList track = musicList.get(i);
                    if (track.isSelected()) {
                        PlaylistModel playlistModel = new PlaylistModel(track.getTitle(), track.getPath(), track.getAlbumID(), track.getYear());
                        PlaylistTrack.add(playlistModel);
                    }
                }
                // An empty selection still stores an empty list under the name.
                storeSettings.saveObjectToSharedPreference(PlayListName, PlaylistTrack);
                AddPlayListActivity.this.finish();
            }
        });

    }

    //get image album art
    public Bitmap getImage(String albumid){

        Bitmap bitmap = null;
        // Looks up a single album row by its _ID, asking only for the ALBUM_ART path column.
        Cursor cursor = managedQuery(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM_ART}, MediaStore.Audio.Albums._ID + "=?", new String[]{albumid}, null);
        // Returns null when no album row matches or the row has no art path; getView then shows
        // the launcher icon.
        if (cursor.moveToFirst()) {
            String albumArtPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
            if (albumArtPath != null) {
                bitmap = BitmapFactory.decodeFile(albumArtPath);
            }
        }
        return bitmap;
    }
}
