/*
 * Sets up the process: it clears the isAppActive flag, which the main screen later sets, and on
 * Android 8.0 and later it registers the "AITranslator" notification channel.
 */
package com.ixdavia.voicetranslator.cameratranslator;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

public final class appContext_chatTranslator extends Application {

    public static boolean isAppActive;


    @Override
    public final void onCreate() {
        super.onCreate();
        isAppActive = false;

        // Channels exist only from API 26; registering an id that already exists does not create a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("AITranslator", "AI Translator", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }


}
