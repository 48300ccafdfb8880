/*
 * Entry screen that makes sure storage and audio recording permissions are in place before opening
 * the music player. On Android 6.0 and later it asks through the RunTimePermissionActivity base
 * class when either permission is missing, and it opens the player from onPermissionsGranted.
 * Earlier versions, or both permissions already held, open the player straight away.
 */
package com.obbelio.sunda.androidmusicplayer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;

public class MainActivity extends RunTimePermissionActivity {
    /**
     * Request code passed to the base class with the permission request.
     */
    private static final int REQUEST_PERMISSIONS = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Allow vector drawables to be loaded from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.player);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        //get Permission for version 23 and above
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both permissions are requested together even if only one is missing.
            if (getApplicationContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || getApplicationContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                super.requestAppPermissions(new
                        String[]{Manifest.permission.
                        READ_EXTERNAL_STORAGE,Manifest.permission.
                        RECORD_AUDIO}, R.string.
                        runtime_permissions_txt
                        , REQUEST_PERMISSIONS);
            } else {
                loadMusicPlayer();
            }
        }
        else {
            loadMusicPlayer();
        }
    }

    public void loadMusicPlayer() {
        Intent musicActivityIntent = new Intent(getApplicationContext(), AndroidBuildingMusicPlayerActivity.class);
        // Request code 100 is passed to startActivityForResult for the player screen.
        startActivityForResult(musicActivityIntent, 100);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        loadMusicPlayer();
    }
}
