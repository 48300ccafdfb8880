/*
 * Checks MainActivity at launch. It asks for storage and audio recording together and opens the
 * player only once every result it gets back is granted.
 */
package com.obbelio.sunda.androidmusicplayer;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The request is compared as a list, so this order must match the order MainActivity asks in.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    @Before
    public void phone() {
        // The songs are installed so that a player which opens here has a media store to read.
        PhoneFixture.install(PhoneFixture.SONGS);
    }

    @Test
    public void asksForBothPermissionsAndOpensThePlayerOnlyWhenAllAreGranted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        // This takes the recorded start of the permission dialog out of the way, so the checks
        // below see only what MainActivity starts itself.
        shadowOf(main).getNextStartedActivity(); // the system's permission dialog

        // With one of the two permissions denied, the user gets the rationale toast and the player
        // stays closed.
        main.onRequestPermissionsResult(20, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.runtime_permissions_txt), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // An interrupted request has no results: nothing opens either.
        main.onRequestPermissionsResult(20, new String[0], new int[0]);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Only once both results are granted does the player open.
        main.onRequestPermissionsResult(20, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(AndroidBuildingMusicPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
