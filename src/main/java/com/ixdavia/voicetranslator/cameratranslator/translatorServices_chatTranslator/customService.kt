/*
 * Shows a full-screen overlay window with an animated image as soon as the service is created, and
 * leaves removing it to listener objects. onCreate inflates the dialog layout, adds it through
 * WindowManager, loads the animation with Glide, then attaches click and key listeners that
 * receive the WindowManager, the view and the service itself. onStartCommand and onDestroy add
 * nothing to the base behaviour, so the window stays until a listener acts.
 */
package com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.ixdavia.voicetranslator.cameratranslator.R

import app.overlay2.KeyDismissListener
import app.overlay2.RemoveAndStopClickListener

class customService : Service() {

    /**
     * Returning null means clients cannot bind; the service is only started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        Log.d("simple_service", "started")
        // the dialog that will popup
        val floatView: View = View.inflate(applicationContext,R.layout.dialog_ai_chat_translator, null)

        // From Android O on, TYPE_APPLICATION_OVERLAY must be used instead of TYPE_PHONE for app
        // overlays; both need the draw-over-apps permission.
        val LayoutParamsType: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        val wmLayoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            LayoutParamsType,
            (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    or WindowManager.LayoutParams.FLAG_FULLSCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR),
            PixelFormat.TRANSLUCENT)

        val wm = getSystemService(WINDOW_SERVICE) as WindowManager
        wm.addView(floatView, wmLayoutParams)

        val animationView: ImageView = floatView.findViewById(R.id.service_gif)

        Glide.with(this)
            .load(R.drawable.overlay_service_animation_chat_translator)
            .into(animationView);

        // The window params leave out FLAG_NOT_FOCUSABLE, so the view can take focus; requesting
        // it here lets the key listener receive key events.
        floatView.isFocusableInTouchMode = true
        floatView.requestFocus()
        floatView.setOnClickListener( RemoveAndStopClickListener(wm, floatView,this) )
        floatView.setOnKeyListener( KeyDismissListener(wm, floatView,this) )

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    companion object {

        @JvmField val defaultFlag = 0
    }
}
