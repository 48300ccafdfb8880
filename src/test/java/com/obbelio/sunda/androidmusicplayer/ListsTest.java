package com.obbelio.sunda.androidmusicplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The song lists as the player's menu opens them: each shows its songs, and a tapped song comes
 * back to the player, which plays it from that list's queue.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private AndroidBuildingMusicPlayerActivity player;

    @Before
    public void openPlayer() {
        PhoneFixture.install(PhoneFixture.SONGS);
        player = PhoneFixture.startPlayer().get();
    }

    /** The groups as the list shows them, sorted by group title. */
    private static String shown(ExpandableListView list) {
        android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
        TreeMap<Object, List<Object>> groups = new TreeMap<Object, List<Object>>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            List<Object> children = new ArrayList<Object>();
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                children.add(adapter.getChild(g, c));
            }
            groups.put(adapter.getGroup(g), children);
        }
        return groups.toString();
    }

    private static void tap(ExpandableListView list, String group, String title) {
        android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; adapter.getGroup(g).equals(group) && c < adapter.getChildrenCount(g); c++) {
                if (adapter.getChild(g, c).equals(title)) {
                    list.expandGroup(g);
                    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    return;
                }
            }
        }
        throw new AssertionError(title + " is not under " + group);
    }

    /** Checks the player's queue label, the queue it plays from and the song it plays. */
    private void assertPlaying(String title, String queueLabel, String... queue) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < AndroidBuildingMusicPlayerActivity.songsList.size(); i++) {
            titles.add(AndroidBuildingMusicPlayerActivity.songsList.get(i).get("songTitle"));
        }
        assertEquals(java.util.Arrays.asList(queue), titles);
        assertTrue(AndroidBuildingMusicPlayerActivity.mp.isPlaying());
        assertEquals(title, ((TextView) player.findViewById(R.id.songTitle)).getText().toString());
        assertEquals(queueLabel, ((TextView) player.findViewById(R.id.songQueue)).getText().toString());
        // The queue goes on from the tapped song.
        AndroidBuildingMusicPlayerActivity.btnNext.performClick();
        String next = queue[(titles.indexOf(title) + 1) % queue.length];
        assertEquals(next, ((TextView) player.findViewById(R.id.songTitle)).getText().toString());
    }

    private void checkGroupedScreen(int menuItem, Class<? extends Activity> screen, String groups, String group,
                                    String title, String label, String... queue) {
        Activity list = PhoneFixture.open(player, menuItem, screen);
        ExpandableListView view = (ExpandableListView) list.findViewById(R.id.lvExp);
        assertEquals(groups, shown(view));
        tap(view, group, title);
        assertEquals(100, shadowOf(list).getResultCode());
        assertEquals(label, shadowOf(list).getResultIntent().getStringExtra("QueueTxt"));
        PhoneFixture.handBack(player, list);
        assertPlaying(title, label, queue);
    }

    @Test
    public void allSongsPlaysTheTappedSong() {
        PlayListActivity list = PhoneFixture.open(player, R.id.menu_songs, PlayListActivity.class);
        ListView view = list.getListView();
        assertEquals(4, view.getAdapter().getCount());
        view.performItemClick(null, 2, 2);
        assertNull(shadowOf(list).getResultIntent().getStringExtra("QueueTxt"));
        PhoneFixture.handBack(player, list);
        assertPlaying("Gamma", "All Songs", "Alpha", "Beta", "Gamma", "Delta");
    }

    @Test
    public void albumsPlayTheTappedAlbum() {
        checkGroupedScreen(R.id.menu_albums, PlayListActivityAlbum.class,
                "{Blue=[Gamma, Delta], Rocks=[Alpha, Beta]}", "Blue", "Delta", "Album:Blue", "Gamma", "Delta");
    }

    @Test
    public void artistsPlayTheTappedArtist() {
        // A song that reached the media store after the player read it is not in the player's list.
        PhoneFixture.songs = java.util.Arrays.copyOf(PhoneFixture.SONGS, 5);
        PhoneFixture.songs[4] = new String[]{"Epsilon", "/sdcard/Music/Rock/epsilon.mp3", "1", "2010", "Rocks", "Ann", null};
        checkGroupedScreen(R.id.menu_artists, PlayListActivityArtist.class,
                "{Ann=[Alpha, Delta], Bob=[Beta, Gamma]}", "Bob", "Gamma", "Artist:Bob", "Beta", "Gamma");
    }

    @Test
    public void composersPlayTheTappedComposerAndSongsWithoutOneStandTogether() {
        checkGroupedScreen(R.id.menu_composers, PlayListActivityComposer.class,
                "{Carl=[Alpha, Gamma], Unknown=[Beta, Delta]}", "Unknown", "Beta", "Composer: Unknown", "Beta", "Delta");
    }

    @Test
    public void foldersPlayTheTappedFolder() {
        checkGroupedScreen(R.id.menu_folders, PlayListActivityFolder.class,
                "{/sdcard/Music/Jazz/=[Gamma, Delta], /sdcard/Music/Rock/=[Alpha, Beta]}",
                "/sdcard/Music/Jazz/", "Delta", "Folder: /sdcard/Music/Jazz/", "Gamma", "Delta");
    }

    private static AlertDialog askName(Activity playlists, String name) {
        playlists.findViewById(R.id.btnCreatePlaylist).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.new_preset_name_text_field)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneFixture.idle();
        return dialog;
    }

    @Test
    public void newPlaylistIsSavedShownAndPlayed() {
        ActivityController<NewPlayListActivity> controller = Robolectric.buildActivity(NewPlayListActivity.class,
                PhoneFixture.startedFromMenu(player, R.id.menu_playlists)).setup();
        NewPlayListActivity playlists = controller.get();
        assertEquals(View.VISIBLE, playlists.findViewById(R.id.txt_error_msg).getVisibility());
        assertEquals("No Play List to display", ShadowToast.getTextOfLatestToast());

        askName(playlists, "");
        assertEquals("Enter Playlist Name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(playlists).getNextStartedActivityForResult());

        askName(playlists, "Mix");
        Intent adding = shadowOf(playlists).getNextStartedActivityForResult().intent;
        assertEquals("Mix", adding.getStringExtra("playlist_name"));
        // Turned on the way, the screen keeps the name.
        AddPlayListActivity add = Robolectric.buildActivity(AddPlayListActivity.class, adding).setup().recreate().get();
        ListView rows = (ListView) add.findViewById(R.id.addlist);
        for (int row : new int[]{3, 1}) {
            rows.getAdapter().getView(row, null, rows).findViewById(R.id.checkBox1).performClick();
        }
        add.findViewById(R.id.btnSavePlaylist).performClick();
        assertTrue(add.isFinishing());

        // Back from AddPlayListActivity, the screen opens itself again and hands its result on.
        controller.pause().stop().restart();
        Intent again = shadowOf(playlists).getNextStartedActivity();
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        NewPlayListActivity reopened = Robolectric.buildActivity(NewPlayListActivity.class, again).setup().get();
        ExpandableListView view = (ExpandableListView) reopened.findViewById(R.id.lvExp);
        assertEquals("{Mix=[Beta, Delta]}", shown(view));
        tap(view, "Mix", "Delta");
        PhoneFixture.handBack(player, reopened);
        assertPlaying("Delta", "PlayList: Mix", "Beta", "Delta");
    }
}
