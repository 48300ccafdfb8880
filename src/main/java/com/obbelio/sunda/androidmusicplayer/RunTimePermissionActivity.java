package com.obbelio.sunda.androidmusicplayer;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Asks for runtime permissions and calls onPermissionsGranted once all are granted. A refusal
 * shows the text given with the request and goes no further.
 */
public abstract class RunTimePermissionActivity extends AppCompatActivity {
    private int mErrorString;

    public abstract void onPermissionsGranted(int requestCode);

    public void requestAppPermissions(String[] permissions, int stringId, int requestCode) {
        mErrorString = stringId;
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int granted = 0;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                granted++;
            }
        }
        // An interrupted request comes back with no results: that is no grant either.
        if (grantResults.length > 0 && granted == grantResults.length) {
            onPermissionsGranted(requestCode);
        } else {
            Toast.makeText(this, mErrorString, Toast.LENGTH_LONG).show();
        }
    }
}
