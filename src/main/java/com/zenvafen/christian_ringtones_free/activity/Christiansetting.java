/*
 * Turns the clip named by the incoming "input" extra into the phone's default ringtone when the
 * user taps the screen's one button. onCreate reads the extra into a field and wires the button.
 * setRingtone checks the right to write settings, copies the raw clip to public storage through
 * copyRaw, registers the copy with MediaStore and hands the returned URI to RingtoneManager. The
 * permission branch returns early, so after granting the right the user has to tap again.
 */
package com.zenvafen.christian_ringtones_free.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zenvafen.christian_ringtones_free.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sets the ringtone chosen on the main screen as the phone's ringtone. "input" is the raw resource
 * name of the clip.
 */
public class Christiansetting extends AppCompatActivity {

    /**
     * Stays null if the starting intent carries no "input" extra.
     */
    String input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        input = getIntent().getStringExtra("input");

        Button btnRingtone = findViewById(R.id.btn_ringtone);
        btnRingtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRingtone();
            }
        });
    }

    /**
     * Without the right to change system settings (API 23 and up) it opens that settings screen
     * and sets nothing. Otherwise it copies the clip to the Ringtones folder, registers it with
     * MediaStore and makes it the default ringtone.
     */
    private void setRingtone() {
        // The SDK check comes first so canWrite, which exists only from API 23, is never called on
        // older systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            Intent myIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
            startActivity(myIntent);
            return;
        }

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        File file = new File(dir, input + ".ogg");
        try {
            dir.mkdirs();
            // getIdentifier gives 0 for an unknown name, and openRawResource(0) then throws
            // Resources.NotFoundException, which is caught below; the no_such_clip test ends at
            // that toast.
            copyRaw(getResources().getIdentifier(input, "raw", getPackageName()), file);
        } catch (IOException | Resources.NotFoundException e) {
            Toast.makeText(this, "Could not save the ringtone", Toast.LENGTH_SHORT).show();
            return;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, input);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        // The content URI is chosen from the file's path, so a copy on external storage goes into
        // the external audio table.
        Uri uri = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
        Toast.makeText(this, "Ringtone set", Toast.LENGTH_SHORT).show();
    }

    private void copyRaw(int resId, File file) throws IOException {
        InputStream in = getResources().openRawResource(resId);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                // A 20,000-byte clip is written as 8192, 8192 and 3616 bytes; read returns -1 at
                // the end, which ends the loop.
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } finally {
                // The nested finally blocks close the output before the input, and they close the
                // input even when opening the output fails.
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
