/*
 * Shows a full-screen splash and, one second later, runs a SwitchRunnable and then a
 * DeferredRunnable.
 */
package com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.ixdavia.voicetranslator.cameratranslator.R;

import app.delegate.SwitchRunnable;
import app.delegate.DeferredRunnable;

@SuppressLint({"CustomSplashScreen"})
public final class splashScreen_chatTranslator extends androidx.appcompat.app.AppCompatActivity {
    public static final int initialValue = 0;
    public androidx.appcompat.app.AlertDialog splashDialog;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.splash_viewer_ai_chat_translator);
        // An immersive full screen that hides the status and navigation bars.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Both tasks use the same delay on the main looper, and the second is posted later, so the
        // SwitchRunnable runs before the DeferredRunnable.
        new Handler().postDelayed(new SwitchRunnable(5, this), 1000);
        new Handler().postDelayed(new DeferredRunnable(4, this), 1000);
    }

}
