package com.lanrodex.reeq01;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Receives the notifications' taps, told apart by the "notif_action_extra" code that
 * EQ.createActionIntent puts in: 3 CLOSE, 4 BYPASS, 5 RE-CHECK, 14 the connect notification.
 */
public class check extends BroadcastReceiver {
   @Override
   public void onReceive(Context c, Intent i) {
      // An intent without the extra reads 0, matches no case and is ignored.
      switch (i.getIntExtra("notif_action_extra", 0)) {
         case 3:
            new NotificationService$remove().onReceive(c, i);
            break;
         case 4:
            new NotificationService$bypass().onReceive(c, i);
            break;
         case 5:
            // Unchecking and rechecking the master switch rebuilds the effects.
            if (EQ.instance != null && EQ.enabledCheck != null && EQ.enabledCheck.isChecked()) {
               EQ.enabledCheck.setChecked(false);
               EQ.enabledCheck.setChecked(true);
            }
            break;
         case 14:
            if (EQ.instance != null) {
               // The list is replaced with a single entry, the label of the package that
               // EQ.getAppPackage returns, before ManualConnect opens.
               EQ.recentApps = new ArrayList();
               EQ.recentApps.add(EQ.getAppLabel(EQ.instance, EQ.getAppPackage(EQ.instance)));
               // NEW_TASK is required because a receiver's Context is not an Activity.
               c.startActivity(new Intent(c, ManualConnect.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            break;
      }
   }
}
