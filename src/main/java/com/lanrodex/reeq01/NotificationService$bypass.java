package com.lanrodex.reeq01;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationService$bypass extends BroadcastReceiver {
   @Override
   public void onReceive(Context c, Intent i) {
      // Forward the notification's bypass click to the open equalizer screen
      if (EQ.instance != null) {
         if (EQ.bypassButton != null) {
            // Runs the screen's own button handler; nothing happens while that screen is closed.
            EQ.bypassButton.callOnClick();
         }
      }
   }
}
