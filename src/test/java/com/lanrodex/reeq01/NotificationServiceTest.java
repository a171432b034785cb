package com.lanrodex.reeq01;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** NotificationService's foreground notification and its BYPASS and CLOSE buttons. */
public class NotificationServiceTest extends EqTestBase {

    @Test
    public void foregroundNotificationButtonsBypassAndClose() {
        start();
        // A single start command is enough to make the service post its foreground notification.
        NotificationService service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1).get();
        // Foreground id 101 is separate from the status notification 111 and the connect
        // notification 11.
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertNotNull(n.contentView);
        assertNotNull(n.contentIntent);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Inflating the RemoteViews gives real buttons, so clicking them fires their
        // PendingIntents as the system would.
        View layout = n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        layout.findViewById(R.id.btnByp).performClick();
        idle(10);
        assertEquals("Status: BYPASSED", text(R.id.currStatus));

        // CLOSE finishes the EQ activity.
        layout.findViewById(R.id.btnDelete).performClick();
        idle(10);
        assertTrue(eq.isFinishing());
    }

    /** The button's existing broadcast PendingIntent, whatever mutability it was made with. */
    private static PendingIntent posted(Context c, Class<?> receiver) {
        // The FLAG_NO_CREATE lookup is tried with each mutability. It returns null only when none
        // matches, and the test then fails on assertNotNull.
        for (int f : new int[]{0, PendingIntent.FLAG_IMMUTABLE, PendingIntent.FLAG_MUTABLE}) {
            PendingIntent pi = PendingIntent.getBroadcast(c, 0, new Intent(c, receiver), PendingIntent.FLAG_NO_CREATE | f);
            if (pi != null) return pi;
        }
        return null;
    }

    /**
     * The app targets API 34: from API 31 creating a PendingIntent without FLAG_IMMUTABLE or
     * FLAG_MUTABLE throws, which would leave the service's notification without its layout and
     * buttons (EQ starts the service on API 26 to 33). Robolectric does not enforce that, so the
     * flags are read back.
     */
    @Test
    public void notificationPendingIntentsStateMutability() {
        Context c = RuntimeEnvironment.getApplication();
        NotificationService service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1).get();
        PendingIntent[] intents = {
                shadowOf(service).getLastForegroundNotification().contentIntent,
                posted(c, NotificationService$remove.class), posted(c, NotificationService$bypass.class)};
        for (PendingIntent pi : intents) {
            assertNotNull(pi);
            // Either mutability flag passes; only leaving out both fails.
            assertTrue((shadowOf(pi).getFlags() & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) != 0);
        }
    }
}
