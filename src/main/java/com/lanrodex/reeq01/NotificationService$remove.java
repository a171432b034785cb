/*
 * Closes EQ.instance when the notification's delete-button broadcast arrives, and does nothing
 * while EQ.instance is null.
 */
package com.lanrodex.reeq01;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationService$remove extends BroadcastReceiver {
   @Override
   public void onReceive(Context c, Intent i) {
      if (EQ.instance != null) {
         EQ.instance.finish();
      }
   }   
}
