/*
 * Click handler for the crop service's overlay buttons whose mode picks the action: mode 0 stops
 * the service, and any other mode opens a centered language picker window. The picker is stored in
 * the service's static overlayView and added through its static window manager. Its list is built
 * from the service's parallel languageNames and languageCodes arrays and handed to a
 * LanguageAdapter. Its cross button is wired to CloseOverlayListener, which removes that same
 * static view.
 */
package app.overlay2;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdavia.voicetranslator.cameratranslator.R;
import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.cropScreenService_chatTranslator;

import java.util.ArrayList;

import adapter.LanguageAdapter;
import model.LanguageItem;

public final class LanguageButtonListener implements View.OnClickListener {
    public final int mode;
    public final cropScreenService_chatTranslator translator;

    public LanguageButtonListener(cropScreenService_chatTranslator service, int mode) {
        this.mode = mode;
        this.translator = service;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                this.translator.stopSelf();
                return;
            default:
                cropScreenService_chatTranslator service = this.translator;
                // Replaces the static overlay view; an earlier picker still attached is removed
                // first, so CloseOverlayListener removes the only one.
                if (cropScreenService_chatTranslator.overlayView != null && cropScreenService_chatTranslator.overlayView.getParent() != null) {
                    cropScreenService_chatTranslator.windowManager.removeView(cropScreenService_chatTranslator.overlayView);
                }
                // A new view is inflated on each open, so no list state carries over from an
                // earlier picker.
                cropScreenService_chatTranslator.overlayView = View.inflate(service.getApplicationContext(), R.layout.language_screen_ai_chat_translator, null);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_FULLSCREEN
                                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
                // CENTER places the picker in the middle of the screen; no x or y offset is set.
                layoutParams.gravity = Gravity.CENTER;
                cropScreenService_chatTranslator.windowManager.addView(cropScreenService_chatTranslator.overlayView, layoutParams);
                RecyclerView recyclerView = cropScreenService_chatTranslator.overlayView.findViewById(R.id.language_recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(service));
                ArrayList arrayList = new ArrayList();
                // Builds one item per name, pairing names[i] with codes[i]. languageCodes must be
                // at least as long as languageNames or this throws ArrayIndexOutOfBoundsException,
                // while extra codes are ignored: 3 names and 4 codes give 3 items.
                for (int i = 0; i < service.languageNames.length; i++) {
                    arrayList.add(new LanguageItem(service.languageNames[i], service.languageCodes[i]));
                }
                recyclerView.setAdapter(new LanguageAdapter(service, arrayList, service));
                cropScreenService_chatTranslator.overlayView.findViewById(R.id.cross_btn).setOnClickListener(new CloseOverlayListener());
                return;
        }
    }
}
