/*
 * Runs a foreground service that shows an ongoing notification with previous, play, next and close
 * buttons. Each button sends an intent action back to this same service. The start-foreground
 * action must come first, because showNotification() builds remoteView and status, and
 * updateNotification() later reuses both. The previous, play and next actions call the click
 * handlers of the player activity's static buttons, so playback logic stays in that activity; the
 * play action first repaints the notification's play icon. The close action removes the
 * notification and stops the service.
 */
package com.obbelio.sunda.androidmusicplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

public class NotificationPanel extends Service {
    private final String LOG_TAG = "NOTIFICATION";
    /**
     * Set by showNotification() and changed in place by updateNotification(); it is null until the
     * start-foreground action has arrived.
     */
    private RemoteViews remoteView;
    /**
     * The same id creates the channel on API 26 and up and is passed to both builders, so the
     * first and the updated notification sit on one channel.
     */
    String CHANNEL_ID = "galaxy_channel_01";
    /**
     * The notification last built by showNotification(); updateNotification() copies its content
     * intent and big view from here.
     */
    Notification status;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only through start
        // intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Actions are matched by their full string. Any other action, or no intent at all (the
        // system's restart of this sticky service), does nothing but still returns START_STICKY.
        if (intent == null)
            return START_STICKY;
        if (intent.getAction().equals(Constants.ACTION.STARTFOREGROUND_ACTION)) {
            showNotification();
        } else if (intent.getAction().equals(Constants.ACTION.PREV_ACTION)) {
            // callOnClick() runs the activity button's listener here, on the main thread, just as
            // a tap on that button would.
            AndroidBuildingMusicPlayerActivity.btnPrevious.callOnClick();
        } else if (intent.getAction().equals(Constants.ACTION.PLAY_ACTION)) {
            // updateNotification() calls isPlaying() on mp, so it only runs when mp exists. It
            // also runs before the play button's click, so the icon is chosen from mp's state
            // before that click.
            if (AndroidBuildingMusicPlayerActivity.mp != null)
                updateNotification();
            AndroidBuildingMusicPlayerActivity.btnPlay.callOnClick();
        } else if (intent.getAction().equals(Constants.ACTION.NEXT_ACTION)) {
            AndroidBuildingMusicPlayerActivity.btnNext.callOnClick();
        } else if (intent.getAction().equals(Constants.ACTION.STOPFOREGROUND_ACTION)) {
            // Passing true also removes the notification; stopSelf() then ends the service.
            stopForeground(true);
            stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    private void showNotification(){
        remoteView = new RemoteViews(getPackageName(), R.layout.notificationview);
        RemoteViews smallRemoteView = new RemoteViews(getPackageName(), R.layout.notificationview);
        Intent notificationIntent = new Intent(this, AndroidBuildingMusicPlayerActivity.class);
        notificationIntent.setAction(Constants.ACTION.MAIN_ACTION);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent contentPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        // The four button intents differ only in action, and intent matching compares actions, so
        // these PendingIntents stay distinct even though all use request code 0.
        Intent previousIntent = new Intent(this, NotificationPanel.class);
        previousIntent.setAction(Constants.ACTION.PREV_ACTION);
        PendingIntent ppreviousIntent = PendingIntent.getService(this, 0, previousIntent, 0);

        Intent playIntent = new Intent(this, NotificationPanel.class);
        playIntent.setAction(Constants.ACTION.PLAY_ACTION);
        PendingIntent pplayIntent = PendingIntent.getService(this, 0, playIntent, 0);

        Intent nextIntent = new Intent(this, NotificationPanel.class);
        nextIntent.setAction(Constants.ACTION.NEXT_ACTION);
        PendingIntent pnextIntent = PendingIntent.getService(this, 0, nextIntent, 0);

        Intent closeIntent = new Intent(this, NotificationPanel.class);
        closeIntent.setAction(Constants.ACTION.STOPFOREGROUND_ACTION);
        PendingIntent pcloseIntent = PendingIntent.getService(this, 0, closeIntent, 0);

        // Both views get the same four click targets, so the buttons act alike in the collapsed
        // and the expanded form.
        remoteView.setOnClickPendingIntent(R.id.btnPlay, pplayIntent);
        smallRemoteView.setOnClickPendingIntent(R.id.btnPlay, pplayIntent);
        remoteView.setOnClickPendingIntent(R.id.btnNext, pnextIntent);
        smallRemoteView.setOnClickPendingIntent(R.id.btnNext, pnextIntent);
        remoteView.setOnClickPendingIntent(R.id.btnPrevious, ppreviousIntent);
        smallRemoteView.setOnClickPendingIntent(R.id.btnPrevious, ppreviousIntent);
        remoteView.setOnClickPendingIntent(R.id.btnClose, pcloseIntent);
        smallRemoteView.setOnClickPendingIntent(R.id.btnClose, pcloseIntent);

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification needs its channel to exist. Creating a channel again with the
        // same id keeps a single channel, so repeating this on each start adds nothing new.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "galaxy_channel";
            String Description = "Galaxy Music Channel";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(Description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(mChannel);
        }

        status = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Galaxy Music")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText("Galaxy Music")
                .setOngoing(true).build();
        // Assigning the views on the built Notification replaces the builder's default layout.
        status.contentView =remoteView;
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            status.bigContentView =smallRemoteView;
        }
        status.flags = Notification.FLAG_ONGOING_EVENT;
        status.icon = R.mipmap.ic_launcher;
        status.contentIntent = contentPendingIntent;
        // The id is shared with updateNotification(), so notify() there replaces this same
        // notification.
        startForeground(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE, status);

    }

    /**
     * This rebuilds the notification with remoteView as content, keeping the content intent and
     * big view set in showNotification().
     */
    private void updateNotification() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The play resource is shown while mp is playing and the pause resource otherwise; the
        // check runs before btnPlay's click in onStartCommand.
        if (AndroidBuildingMusicPlayerActivity.mp.isPlaying()) {
            remoteView.setImageViewResource(R.id.btnPlay, R.drawable.btn_play);
        } else {
            remoteView.setImageViewResource(R.id.btnPlay, R.drawable.btn_pause);
        }
        Notification notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContent(remoteView)
                .setContentIntent(status.contentIntent)
                .setCustomBigContentView(status.bigContentView)
                .setContentTitle("Galaxy Music")
                .setContentText("Galaxy Music")
                .build();
        notificationManager.notify(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE, notification);

    }
}
