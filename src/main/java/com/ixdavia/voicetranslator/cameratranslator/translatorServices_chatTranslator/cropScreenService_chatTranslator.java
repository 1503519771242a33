/*
 * Runs a foreground service that keeps floating overlay windows for on-screen translation.
 * onCreate attaches a draggable scanner window, and onStartCommand posts a notification and puts
 * the service in the foreground with the media-projection type. showTranslation takes a cropped
 * bitmap, swaps the result window for a translation window, runs text recognition on the bitmap
 * and, when text is found, starts translating it into the stored target language. Static fields
 * expose the latest text, the translation views and isRunning to other classes. onDestroy detaches
 * whichever windows are still attached before clearing isRunning.
 */
package com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
import static android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
import static android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
import static android.view.WindowManager.LayoutParams.TYPE_PHONE;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.voicetranslator.cameratranslator.R;
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.cropToTranslateScreen_chatTranslator;
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.firstScreen_chatTranslator;

import app.listeners.MultiClickListener;

import app.overlay.ViewClickListener;

import app.overlay2.LanguageButtonListener;
import app.overlay2.TextCopyClickListener;
import app.overlay2.DragTouchListener;

import app.callbacks.ServiceCallback;

import language.LanguagePrefs;
import translation.TextRecognitionHelper;

import config.LanguageConfig;

public class cropScreenService_chatTranslator extends Service implements ServiceCallback {

    /**
     * Holds the latest recognition result from showTranslation. Because it is static, it outlives
     * any one service instance and can be read from other classes.
     */
    public static String recognizedText;
    /**
     * Static so other classes can reach the views of the current translation window; each
     * showTranslation call replaces them with the newly inflated ones.
     */
    public static TextView translatedTextView;
    public static TextView languageView;
    public static ProgressBar progressBar;
    public static WindowManager windowManager;
    public static View overlayView;

    public static Intent projectionIntent = null;

    public View scannerView;
    public View resultView;
    public View translationView;
    public WindowManager.LayoutParams layoutParams;

    public boolean isCaptureReady = false;

    public Bitmap capturedBitmap;
    public MediaProjection mediaProjection;
    public String[] languageNames;
    public String[] languageCodes;

    /**
     * True from onCreate until onDestroy has removed the windows, so other classes can check
     * whether the service is alive without binding to it.
     */
    public static boolean isRunning = false;

    @Override
    public final void onCreate() {
        super.onCreate();
        isRunning = true;

        languageNames = LanguageConfig.languageNames;
        languageCodes = LanguageConfig.languageCodes;

        scannerView = View.inflate(getApplicationContext(), R.layout.scanner_text_screen_ai_chat_translator, null);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        int layoutType;
        // TYPE_PHONE can no longer be used for app overlays from Android O, so
        // TYPE_APPLICATION_OVERLAY is chosen there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutType = TYPE_APPLICATION_OVERLAY;
        } else {
            layoutType = TYPE_PHONE;
        }


        // The window ignores screen limits. NOT_FOCUSABLE leaves key input with the app
        // underneath, and NOT_TOUCH_MODAL lets touches outside the window pass through to that
        // app.
        layoutParams = new WindowManager.LayoutParams(
                WRAP_CONTENT,
                WRAP_CONTENT,
                layoutType,
                FLAG_LAYOUT_INSET_DECOR | FLAG_FULLSCREEN | FLAG_LAYOUT_NO_LIMITS | FLAG_LAYOUT_IN_SCREEN
                        | FLAG_NOT_TOUCH_MODAL | FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.START;

        windowManagerRef = (WindowManager) getSystemService(WINDOW_SERVICE);

        // Adding an overlay needs the draw-over-other-apps permission; without it, addView throws
        // and onCreate fails.
        windowManagerRef.addView(scannerView, layoutParams);


        scannerView.findViewById(R.id.cross_btn).setOnClickListener(new LanguageButtonListener(this, 0));
        scannerView.findViewById(R.id.mainRootOne).setOnTouchListener(new DragTouchListener(this));
    }


    /**
     * resultView must already be attached when this is called. removeView throws
     * IllegalArgumentException for a null or detached view, and the catch below then ends the call
     * silently with no translation window shown.
     */
    public final void showTranslation(Bitmap croppedBitmap) {
        try {
            TextView textView;
            translationView = View.inflate(getApplicationContext(), R.layout.translation_screen_ai_chat_translator, null);
            progressBar = translationView.findViewById(R.id.progress);
            WindowManager.LayoutParams params;
            int typeFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE;
            params = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, // Width
                    ViewGroup.LayoutParams.WRAP_CONTENT, // Height
                    typeFlags, // Type (Overlay)
                    FLAG_LAYOUT_INSET_DECOR | FLAG_FULLSCREEN | FLAG_LAYOUT_NO_LIMITS | FLAG_LAYOUT_IN_SCREEN
                            | FLAG_NOT_TOUCH_MODAL | FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT // Format
            );
            params.gravity = Gravity.CENTER;
            if (windowManagerRef != null) {
                windowManagerRef.removeView(resultView);
                windowManagerRef.addView(translationView, params);
            }

            // The target-language label is filled before recognition runs, so it appears even when
            // no text is found.
            String sLang = LanguagePrefs.getTargetLanguage(this);

            textView = translationView.findViewById(R.id.oText);
            translatedTextView = translationView.findViewById(R.id.dataTranslated);
            languageView = translationView.findViewById(R.id.sLang);

            languageView.setText(sLang);

            translationView.findViewById(R.id.copyData).setOnClickListener(new MultiClickListener(this, textView, 2));
            translationView.findViewById(R.id.copyIt).setOnClickListener(new TextCopyClickListener(this, 1));
            translationView.findViewById(R.id.languageLayout).setOnClickListener(new LanguageButtonListener(this, 1));


            recognizedText = TextRecognitionHelper.TextRecognizer.recognizeText(croppedBitmap, getApplicationContext());

            // An empty result means nothing was recognised. The progress bar is hidden here
            // because no translation will run to finish the loading state.
            if (recognizedText.equals("")) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "text not detected", Toast.LENGTH_SHORT).show();
            } else {
                textView.setText(recognizedText);

                String targetLanguage = LanguagePrefs.getTargetLanguage(getApplicationContext());
                // languageNames and languageCodes are parallel arrays from LanguageConfig, so the
                // position of the stored name picks the code: a name at index 3 selects
                // languageCodes[3]. The stored name must therefore appear in languageNames.
                int index = java.util.Arrays.asList(languageNames).indexOf(targetLanguage);
                String targetCode = languageCodes[index];
                // translateText receives the output view and the progress bar instead of returning
                // a string.
                TextRecognitionHelper.TextRecognizer.translateText(recognizedText, translatedTextView, progressBar, targetCode);
            }


            translationView.findViewById(R.id.closeView).setOnClickListener(new ViewClickListener(6, this));
        } catch (IllegalArgumentException | IllegalStateException ignored) {
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    public WindowManager windowManagerRef;

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // The icon belongs to the crop screen and is held in a static field, so it is null-checked
        // before it is switched to its "off" image.
        if (cropToTranslateScreen_chatTranslator.overlayToggleIcon != null) {
            cropToTranslateScreen_chatTranslator.overlayToggleIcon.setImageResource(R.drawable.overlay_off_chat_translator);
        }
        Intent notificationIntent = new Intent(this, firstScreen_chatTranslator.class);

        Notification.Builder mBuilder =
                new Notification.Builder(getApplicationContext());
        int PI_FLAGS;
        // From Android 12 every PendingIntent must state its mutability, so FLAG_MUTABLE is used
        // there; older versions use FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PI_FLAGS = PendingIntent.FLAG_MUTABLE;
        } else {
            PI_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        mBuilder.setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, PI_FLAGS))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.translate_icon_ai_chat_translator))
                .setContentTitle("Translate on Screen")
                .setSmallIcon(R.drawable.translate_icon_ai_chat_translator)
                .setWhen(System.currentTimeMillis());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId("notification_id");
        }
        // On Android O and later, a notification can only be shown on an existing channel.
        // Creating a channel whose id already exists changes nothing, so this can run on every
        // start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("notification_id", "notification_name", NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
        Notification notification = mBuilder.build();
        notification.defaults = Notification.DEFAULT_SOUND;
        // From Android Q the foreground type must include media projection for this service to use
        // a MediaProjection. The id 110 names the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(110, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(110, notification);
        }


        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Whichever of the service's windows is still attached is removed, then isRunning is reset.
        try {
            for (View view : new View[]{scannerView, resultView, translationView, overlayView}) {
                // A non-null parent means the view is still attached; removing a detached view
                // would throw.
                if (view != null && view.getParent() != null) {
                    windowManagerRef.removeView(view);
                }
            }
            if (cropToTranslateScreen_chatTranslator.overlayToggleIcon != null) {
                // Puts back the "on" image that onStartCommand replaced with the "off" one.
                cropToTranslateScreen_chatTranslator.overlayToggleIcon.setImageResource(R.drawable.overlay_on_chat_translator);
            }
            isRunning = false;
        } catch (IllegalArgumentException ignored) {
        }
    }
}
