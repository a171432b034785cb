/*
 * Keeps an ongoing notification with bypass and delete buttons up while the service runs. On API
 * 26 and later, onCreate posts a bare foreground notification, and each onStartCommand calls
 * showNotification, which replaces it under the same id 101 with the custom layout. Below API 26
 * the notification is only posted through the manager, so the service never enters the foreground
 * there. The buttons' broadcasts go to NotificationService$bypass and NotificationService$remove.
 */
package com.lanrodex.reeq01;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

public class NotificationService extends Service {

   /**
    * Assigned only in the pre-API-26 branch of showNotification; onDestroy skips cancelling while
    * it is still null.
    */
   private NotificationManager notificationManager;

   @SuppressLint("NewApi")
   public void showNotification() {
      RemoteViews customLayout = new RemoteViews(
         getApplicationContext().getPackageName(),
         R.layout.custom_notification);
      // Tapping the notification body opens EQ.
      Intent ii = new Intent(getApplicationContext(), EQ.class);
      PendingIntent pi =
         PendingIntent.getActivity(getApplicationContext(), 0, ii, PendingIntent.FLAG_IMMUTABLE);
      attachActions(customLayout);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         // If onCreate already made CH3, this call keeps its settings and only updates its name.
         NotificationChannel channel = new NotificationChannel("CH3",
            "Reeq Notification Channel", NotificationManager.IMPORTANCE_LOW);
         NotificationManager nm =
            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
         nm.createNotificationChannel(channel);
         Notification.Builder notificationBuilder =
            new Notification.Builder(getApplicationContext());
         Notification notification = notificationBuilder
            .setChannelId("CH3")
            .setSmallIcon(R.drawable.icn_small)
            .build();
         notification.contentIntent = pi;
         notification.contentView = customLayout;
         // Highlight the bypass button while bypass is active
         if (EQ.bypassed) {
            notification.contentView.setTextColor(
               R.id.btnByp,
               getResources().getColor(R.color.list_text_pressed)
            );
         } else {
            notification.contentView.setTextColor(
               R.id.btnByp, getResources().getColor(R.color.list_text)
            );
         } 
         // The ongoing flag stops the user from swiping the notification away.
         notification.flags |= Notification.FLAG_ONGOING_EVENT;
         // Reusing id 101 replaces the placeholder from onCreate instead of adding a second
         // notification.
         startForeground(101, notification);
      } else {
         Notification.Builder notificationBuilder =
            new Notification.Builder(getApplicationContext());
         Notification notification = notificationBuilder
            .setSmallIcon(R.drawable.icn_small)
            .build();
         notification.contentIntent = pi;
         notification.contentView = customLayout;
         if (EQ.bypassed) {
            notification.contentView.setTextColor(
               R.id.btnByp,
               getResources().getColor(R.color.list_text_pressed)
            );
         } else {
            notification.contentView.setTextColor(
               R.id.btnByp, getResources().getColor(R.color.list_text)
            );
         } 
         notification.flags |= Notification.FLAG_ONGOING_EVENT;

         notificationManager =
            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
         notificationManager.notify(101, notification);
      }
   }

   public void attachActions(RemoteViews customLayout) {
      Intent removeIntent = new Intent(getApplicationContext(), NotificationService$remove.class);
      // Both broadcasts use request code 0 but target different receiver classes, so they stay
      // separate PendingIntents; FLAG_IMMUTABLE gives the explicit mutability newer Android
      // versions require.
      PendingIntent removeActionIntent = PendingIntent.getBroadcast(
         getApplicationContext(), 
         0, // requestCode value. 
         removeIntent, 
         PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
      );
      customLayout.setOnClickPendingIntent(
         R.id.btnDelete, removeActionIntent
      );

      Intent bypassIntent = new Intent(getApplicationContext(), NotificationService$bypass.class);
      PendingIntent bypassActionIntent = PendingIntent.getBroadcast(
         getApplicationContext(), 
         0, // requestCode value. 
         bypassIntent, 
         PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
      );
      customLayout.setOnClickPendingIntent(
         R.id.btnByp, bypassActionIntent
      );
   }

   @Override
   public IBinder onBind(Intent intent) {
      return null;
   }

   @SuppressLint("NewApi")
   @Override
   public void onCreate() {
      super.onCreate();
      // Goes foreground at once with a minimal notification, before onStartCommand swaps in the
      // full layout.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

         NotificationChannel channel = new NotificationChannel("CH3",
            "Reeq Main Notification", NotificationManager.IMPORTANCE_LOW);
         NotificationManager nm =
            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
         nm.createNotificationChannel(channel);
         Notification.Builder notificationBuilder = 
            new Notification.Builder(getApplicationContext());
         Notification notification = notificationBuilder
            .setChannelId("CH3")
            .setSmallIcon(R.drawable.icn_small)
            .build();
         notification.flags |= Notification.FLAG_ONGOING_EVENT;
         startForeground(101, notification);

      }
   }


   @SuppressLint("NewApi")
   @Override
   public void onDestroy() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         // Below API 26 there is no foreground state, so the notification posted by notify is
         // cancelled instead.
         stopForeground(101);
      } else if (notificationManager != null) {
         notificationManager.cancel(101);
      }
      super.onDestroy();
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      try {
         // Each start rebuilds the notification, so it picks up the current EQ.bypassed value; any
         // failure is printed and the start still returns.
         showNotification();
      } catch (Exception e) {
         e.printStackTrace();
      }
      // START_STICKY asks the system to recreate the service after it is killed; a null intent
      // then is harmless because it is never read.
      return Service.START_STICKY;
   }

}
