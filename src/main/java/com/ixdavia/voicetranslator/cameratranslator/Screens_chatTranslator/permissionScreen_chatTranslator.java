/*
 * Shows a permission screen whose allow button runs ActionClickListener. When a result comes back,
 * the button reads "Get Started", and result code 68 also schedules a DeferredRunnable.
 */
package com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.widget.AppCompatButton;

import com.ixdavia.voicetranslator.cameratranslator.R;

import app.delegate.DeferredRunnable;

import app.listeners.ActionClickListener;

public final class permissionScreen_chatTranslator extends androidx.appcompat.app.AppCompatActivity {
    public static final int initialValue = 0;
    public AppCompatButton allowButton;

    @Override
    @SuppressLint({"SetTextI18n"})
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        allowButton.setText("Get Started");
        // The button text changes for every result, but only result code 68 posts the deferred
        // step, 300 ms later on the main thread's looper.
        if (resultCode == 68) {
            new Handler().postDelayed(new DeferredRunnable(3, this), 300);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.get_permission_screen_ai_chat_translator);
        allowButton = findViewById(R.id.allowIt);
        allowButton.setOnClickListener(new ActionClickListener(this, 0));
    }
}
