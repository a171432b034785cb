package com.lanrodex.reeq01;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The status notification's actions and the connect notification with ManualConnect. */
public class NotificationTest extends EqTestBase {

    /**
     * Status notifications use id 111 and connect notifications use id 11.
     */
    private Notification posted(int id) {
        Context c = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * Fires the status notification's action of that title as the system would. Robolectric keeps
     * the Intent object itself in each PendingIntent, so the three actions share EQ's one closeIntent
     * with the last extra (5); the system keeps a copy per call, whose extra is the code that
     * createActionIntent also passes as request code. That copy is what gets delivered here.
     */
    private void fire(String title, int code) {
        for (Notification.Action a : posted(111).actions) {
            if (title.contentEquals(a.title)) {
                assertTrue(shadowOf(a.actionIntent).isBroadcast());
                // The request code is the action's code: 4 for BYPASS, 5 for RE-CHECK and 3 for
                // CLOSE.
                assertEquals(code, shadowOf(a.actionIntent).getRequestCode());
                // A copy is used so that setting the extra does not change the shared Intent the
                // other actions hold.
                Intent sent = new Intent(shadowOf(a.actionIntent).getSavedIntent()).putExtra("notif_action_extra", code);
                assertEquals(check.class.getName(), sent.getComponent().getClassName());
                RuntimeEnvironment.getApplication().sendBroadcast(sent);
                idle(10);
                return;
            }
        }
        throw new AssertionError("no action " + title);
    }

    private int session() throws Exception {
        // The audio session the effects are attached to.
        return (Integer) effect("audioSession");
    }

    @Test
    public void statusActionsBypassRecheckAndClose() throws Exception {
        start();
        // The three actions are BYPASS, RE-CHECK and CLOSE.
        assertEquals(3, posted(111).actions.length);

        fire("BYPASS", 4);
        assertEquals("Status: BYPASSED", text(R.id.currStatus));
        // BYPASS toggles, so a second fire returns to ACTIVE.
        fire("BYPASS", 4);
        assertEquals("Status: ACTIVE", text(R.id.currStatus));

        Equalizer before = equalizer();
        fire("RE-CHECK", 5);
        assertTrue(EQ.enabledCheck.isChecked());
        // RE-CHECK turns the master switch on and builds a new, enabled Equalizer.
        assertNotSame(before, equalizer());
        assertTrue(equalizer().getEnabled());

        fire("CLOSE", 3);
        assertTrue(eq.isFinishing());
    }

    private ManualConnect openManualConnect(Intent tap) {
        RuntimeEnvironment.getApplication().sendBroadcast(tap);
        idle(10);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ManualConnect.class.getName(), started.getComponent().getClassName());
        // ManualConnect is built from the started Intent, so it gets the extras check passed
        // along.
        return Robolectric.buildActivity(ManualConnect.class, started).setup().get();
    }

    @Test
    public void connectNotificationOpensManualConnectWhoseConnectReconnects() throws Exception {
        // Installing the player package lets its label resolve to "Player" for the status line,
        // the connect notification and the dialog.
        PackageInfo player = new PackageInfo();
        player.packageName = "com.example.player";
        player.applicationInfo = new ApplicationInfo();
        player.applicationInfo.packageName = player.packageName;
        player.applicationInfo.nonLocalizedLabel = "Player";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(player);
        start();

        // A player's session arrives, then the master switch is turned off and on.
        eq.sendBroadcast(new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION)
                .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 7).putExtra(AudioEffect.EXTRA_PACKAGE_NAME, player.packageName));
        idle(10);
        assertEquals("Player", text(R.id.currCon3));
        // Switching off and on moves the effects to session 0 and posts the connect notification
        // for the known player.
        tap(R.id.enabled);
        tap(R.id.enabled);
        Notification connect = posted(11);
        assertNotNull(connect);
        assertEquals("Tap to connect to Player", connect.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(connect.contentIntent).getSavedIntent();
        assertEquals(check.class.getName(), tap.getComponent().getClassName());
        // The tap goes to check with code 14, and check starts ManualConnect.
        assertEquals(14, tap.getIntExtra("notif_action_extra", 0));

        ManualConnect mc = openManualConnect(tap);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ListView apps = find(d.getWindow().getDecorView(), ListView.class);
        // Only the one installed player is listed.
        assertEquals(1, apps.getAdapter().getCount());
        assertEquals("Player", apps.getAdapter().getItem(0));

        // CONNECT reloads the equalizer on the player's session, as a tap on the status line does.
        // Turning the switch on put the effects on the global session 0.
        assertEquals(0, session());
        Equalizer before = equalizer();
        ShadowToast.reset();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        // CONNECT builds a new Equalizer on the player's session 7.
        assertNotSame(before, equalizer());
        assertEquals(7, session());
        assertEquals("REEQ connected to: Player", ShadowToast.getTextOfLatestToast());
        assertTrue(mc.isFinishing());

        // CANCEL only dismisses, and the dismissal finishes ManualConnect.
        mc = openManualConnect(tap);
        d = ShadowAlertDialog.getLatestAlertDialog();
        before = equalizer();
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertTrue(shadowOf(d).hasBeenDismissed());
        assertTrue(mc.isFinishing());
        // After CANCEL the effects are untouched.
        assertSame(before, equalizer());
    }
}
