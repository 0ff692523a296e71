/*
 * Checks the launcher's storage-permission flow. With the permission it starts the main screen and
 * finishes; without it, it requests the permission with code 123. It shows a rationale dialog when
 * the system says one is due, and it opens the main screen after a denial with no rationale due.
 * Tests feed results through answer(), which routes an intent built by results() into the dispatch
 * path the framework uses for permission results.
 */
package com.zenvafen.christian_ringtones_free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The launcher, started by Robolectric as the phone starts it. */
@RunWith(RobolectricTestRunner.class)
public class ChristianSplashTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();

    private static void assertStartsMain(ChristianSplash splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ChristianMainActivity.class.getName(), next.getComponent().getClassName());
        // Finishing is checked too, so back from the main screen does not land on the launcher
        // again.
        assertTrue(splash.isFinishing());
    }

    private static ShadowActivity.PermissionsRequest assertRequestsStorage(ChristianSplash splash) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // 123 is the request code the launcher uses, and answer() must send the same code.
        assertEquals(123, request.requestCode);
        assertEquals(STORAGE, request.requestedPermissions[0]);
        return request;
    }

    /** Answers the pending request the way the system does; null data is an interrupted request. */
    private static void answer(ChristianSplash splash, Intent data) {
        // This who-string is the prefix Activity uses for permission requests, so the result goes
        // to the permission callback rather than onActivityResult.
        shadowOf(splash).internalCallDispatchActivityResult("@android:requestPermissions:", 123, Activity.RESULT_OK, data);
    }

    private static Intent results(int result) {
        // The framework reads the permission names and grant results from these two extras.
        return new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result});
    }

    @Test
    public void grantedStorageOpensTheMainScreen() {
        // Granted before launch, so no request is made and the main screen opens on the first
        // pass.
        shadowOf(app).grantPermissions(STORAGE);
        ChristianSplash splash = Robolectric.buildActivity(ChristianSplash.class).setup().get();
        assertStartsMain(splash);
    }

    @Test
    public void withoutStorageItAsksAgainUntilGranted() {
        ChristianSplash splash = Robolectric.buildActivity(ChristianSplash.class).setup().get();
        assertRequestsStorage(splash);
        assertFalse(splash.isFinishing());

        // After a plain denial the system says a rationale is due, so the dialog asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        answer(splash, results(PackageManager.PERMISSION_DENIED));
        // A denial with a rationale due brings up the explaining dialog rather than a direct
        // second request.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // An interrupted answer counts as not granted and shows a fresh dialog, not the same one
        // again.
        answer(splash, null);
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertFalse(splash.isFinishing());

        answer(splash, results(PackageManager.PERMISSION_GRANTED));
        assertStartsMain(splash);
    }

    @Test
    public void neverAskAgainOpensTheMainScreenInsteadOfAskingForever() {
        ChristianSplash splash = Robolectric.buildActivity(ChristianSplash.class).setup().get();
        ShadowActivity.PermissionsRequest first = assertRequestsStorage(splash);
        // A denial with no rationale due is read as never ask again: no second request is made,
        // the same request object stays last, and the main screen opens anyway.
        answer(splash, results(PackageManager.PERMISSION_DENIED));
        assertSame(first, shadowOf(splash).getLastRequestedPermission());
        assertStartsMain(splash);
    }

    @Test
    public void rationaleDialogComesFirstAndItsButtonRequests() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        ChristianSplash splash = Robolectric.buildActivity(ChristianSplash.class).setup().get();
        // With a rationale due, the dialog comes before any request.
        assertNull(shadowOf(splash).getLastRequestedPermission());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Permission necessary", title.getText().toString());
        // Back does not dismiss it, as nothing else would request the permission.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is still showing after back and an idle, so it is not cancelable.
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive button issues the request, again with code 123.
        assertRequestsStorage(splash);
    }
}
