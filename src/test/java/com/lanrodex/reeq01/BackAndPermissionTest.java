/*
 * Checks two EQ behaviours in Robolectric. First, the back key moves the task to the background
 * rather than finishing the activity. Second, the answer to permission request 101 for audio
 * recording works two ways: a denial toasts the reason and then asks for notification permission,
 * while a grant creates a Visualizer with no toast and no new request.
 */
package com.lanrodex.reeq01;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.media.audiofx.Visualizer;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackAndPermissionTest extends EqTestBase {

    @Test
    public void backSendsTaskToBackground() {
        start();
        // A full press, down then up, as the system delivers it.
        eq.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        eq.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(eq).isTaskMovedToBack());
        assertFalse(eq.isFinishing());
    }

    @Test
    public void recordAudioAnswerCreatesVisualizerOrSaysWhy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        start();
        String[] audio = {Manifest.permission.RECORD_AUDIO};

        // Denied: the reason is shown and the notification permission is asked next.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        // Kept by reference, so the later assertNotSame shows that a new request was made while
        // the answer was handled.
        ShadowActivity.PermissionsRequest before = shadowOf(eq).getLastRequestedPermission();
        int toasts = ShadowToast.shownToastCount();
        // Calls the callback directly with a denied result, as the system would after the dialog.
        eq.onRequestPermissionsResult(101, audio, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Unable to use visualizer feature\nREASON: AUDIO ACCESS DENIED BY USER", ShadowToast.getTextOfLatestToast());
        assertNotSame(before, shadowOf(eq).getLastRequestedPermission());
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(eq).getLastRequestedPermission().requestedPermissions);

        // Granted: a Visualizer is created where none could be made without the grant (the host always
        // makes one at start, so it is cleared here as a device without the grant would have it).
        Field f = EQ.class.getDeclaredField("visualizer");
        f.setAccessible(true);
        ((Visualizer) f.get(eq)).release();
        // Released first and then nulled, so a Visualizer that exists after the grant can only
        // come from the answer path.
        f.set(eq, null);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        before = shadowOf(eq).getLastRequestedPermission();
        toasts = ShadowToast.shownToastCount();
        eq.onRequestPermissionsResult(101, audio, new int[]{PackageManager.PERMISSION_GRANTED});
        // A non-null value here can only come from onRequestPermissionsResult, since the field was
        // cleared above.
        assertNotNull(f.get(eq));
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The same request object means no further permission was asked after a grant.
        assertSame(before, shadowOf(eq).getLastRequestedPermission());
    }
}
