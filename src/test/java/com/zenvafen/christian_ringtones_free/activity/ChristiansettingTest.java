/*
 * Runs the set-ringtone screen under Robolectric with the extras the main screen sends and checks
 * each outcome: the raw clip copied byte for byte to the public Ringtones folder, the MediaStore
 * insert with its columns, the default ringtone URI and the toast. The other tests cover the two
 * early exits, a missing write-settings right and a clip name with no raw resource, where nothing
 * is saved or set.
 */
package com.zenvafen.christian_ringtones_free.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;

import com.zenvafen.christian_ringtones_free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChristiansettingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts the screen with the extras that the main screen's set button sends, and taps its
     * button. MediaStore answers the insert with row position + 1.
     */
    private Christiansetting setFromRow(int position, String input) {
        Intent intent = new Intent(app, Christiansetting.class).putExtra("position", position).putExtra("input", input);
        Christiansetting setting = Robolectric.buildActivity(Christiansetting.class, intent).setup().get();
        // With 39 here the inserted row is 40, so the default ringtone URI ends in /40.
        shadowOf(setting.getContentResolver()).setNextDatabaseIdForInserts(position);
        setting.findViewById(R.id.btn_ringtone).performClick();
        return setting;
    }

    private static File saved(String input) {
        // Mirrors the path setRingtone writes, so the test can read the copy back.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), input + ".ogg");
    }

    private Uri defaultRingtone() {
        return RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
    }

    private byte[] raw(int resId) throws IOException {
        try (InputStream in = app.getResources().openRawResource(resId)) {
            return in.readAllBytes();
        }
    }

    private void assertSetAsRingtone(int position, String input, int resId) throws IOException {
        Christiansetting setting = setFromRow(position, input);
        File file = saved(input);
        // The saved file must equal the raw resource byte for byte.
        assertArrayEquals(raw(resId), Files.readAllBytes(file.toPath()));

        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(setting.getContentResolver()).getInsertStatements();
        // The newest insert is the one this tap made.
        ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
        assertEquals(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), insert.getUri());
        ContentValues values = insert.getContentValues();
        assertEquals(file.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(input, values.getAsString(MediaStore.MediaColumns.TITLE));
        assertEquals("audio/ogg", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));

        // For position 0 the expected default is the insert URI followed by /1.
        assertEquals(Uri.parse(insert.getUri() + "/" + (position + 1)), defaultRingtone());
        assertEquals("Ringtone set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setsTheChosenClipAsTheRingtone() throws IOException {
        // The first and last rows of the list, matching the names the main screen sends.
        assertSetAsRingtone(0, "a_drop_in_the_ocean", R.raw.a_drop_in_the_ocean);
        assertSetAsRingtone(39, "whispers_in_the_dark", R.raw.whispers_in_the_dark);
    }

    @Test
    public void withoutWriteSettingsItOpensThatScreenAndSetsNothing() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Denying the write-settings app op makes Settings.System.canWrite return false, which
        // sends setRingtone down its early branch.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Christiansetting setting = setFromRow(0, "a_drop_in_the_ocean");

        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
        // The early return comes before the copy, so no file exists and no default ringtone is
        // set.
        assertFalse(saved("a_drop_in_the_ocean").exists());
        assertNull(defaultRingtone());
    }

    @Test
    public void aClipThatCannotBeCopiedSetsNothing() {
        // No raw resource has this name, so the lookup fails and the copy step shows the error
        // toast before any insert.
        setFromRow(0, "no_such_clip");
        assertEquals("Could not save the ringtone", ShadowToast.getTextOfLatestToast());
        assertNull(defaultRingtone());
    }
}
