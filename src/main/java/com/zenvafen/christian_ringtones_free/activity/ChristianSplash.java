package com.zenvafen.christian_ringtones_free.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.zenvafen.christian_ringtones_free.R;

/**
 * Launch screen. It moves to ChristianMainActivity once storage writing is granted, or at once
 * below API 23.
 */
public class ChristianSplash extends AppCompatActivity {

    /**
     * Returns true when it has already started the main screen and finished. Returns false while a
     * request or rationale dialog is pending.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean checkStoragePermission() {
        Intent myIntent;
        // Runtime permission checks apply only from API 23. Older versions grant permissions at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED)
            {
                if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Show an expanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response! After the user
                    // sees the explanation, try again to request the permission.

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setTitle("Permission necessary");

                    builder.setMessage("Write calendar permission is necessary to write event!!!");
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            // Request code 123 must match the case in onRequestPermissionsResult.
                            android.support.v4.app.ActivityCompat.requestPermissions(ChristianSplash.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    // No explanation needed, we can request the permission.

                    android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                }
                // The splash stays open here. Navigation then happens in
                // onRequestPermissionsResult.
                return false;
            }
            else
            {
                myIntent = new Intent(ChristianSplash.this, ChristianMainActivity.class);
                startActivity(myIntent);
                finish();
                return true;
            }
        }
        else {
            myIntent = new Intent(ChristianSplash.this, ChristianMainActivity.class);
            startActivity(myIntent);
            finish();
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        checkStoragePermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123: {

                // grantResults can be empty when the request is interrupted, and that is treated
                // as a denial. A denial with no rationale due ("never ask again") would deny every
                // new request at once, so the main screen opens without the permission.
                if ((grantResults.length > 0

                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        || !android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    Intent myIntent = new Intent(ChristianSplash.this, ChristianMainActivity.class);
                    startActivity(myIntent);
                    finish();

                } else {

                    // Ask again while the user may still be asked
                    checkStoragePermission();
                }

                return;
            }

        }
    }

}
