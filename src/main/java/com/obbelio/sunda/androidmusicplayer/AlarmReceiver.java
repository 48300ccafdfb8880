/*
 * When the alarm broadcast arrives, shows a toast, resets the player screen's alarm switch flag,
 * and starts playback by clicking the play button if a player exists and is idle.
 */
package com.obbelio.sunda.androidmusicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context,"Music STARTs",Toast.LENGTH_LONG).show();
        // Clears the switch state before playback starts, so the alarm counts as used even when no
        // player exists.
        AndroidBuildingMusicPlayerActivity.alarmSwitchbtnState=false;
        // start playback if the player is idle
        if(AndroidBuildingMusicPlayerActivity.mp!=null) {
           if(!AndroidBuildingMusicPlayerActivity.mp.isPlaying()) {
               AndroidBuildingMusicPlayerActivity.btnPlay.performClick();
            }
        }

    }
}
