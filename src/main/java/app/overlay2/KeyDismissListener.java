/*
 * Key listener for a view that a customService puts in a window. Pressing home, back or all-apps
 * removes that view from the given window manager, stops the service and consumes the key. Every
 * other key returns false, so it is left for normal handling.
 */
package app.overlay2;

import android.app.Service;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;

import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.customService;

import kotlin.jvm.internal.Intrinsics;

public final class KeyDismissListener implements View.OnKeyListener {
    public final WindowManager windowManager;
    public final View view;
    public final customService service;

    public KeyDismissListener(WindowManager windowManager, View view, customService service) {
        this.windowManager = windowManager;
        this.view = view;
        this.service = service;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View it, int keyCode, KeyEvent event) {
        boolean z;
        ViewManager windowManager = this.windowManager;
        View view = this.view;
        Service service = this.service;
        int i = customService.defaultFlag;
        Intrinsics.checkNotNullParameter(windowManager, "$windowManager");
        Intrinsics.checkNotNullParameter(service, "this$0");
        // home, back or all-apps key closes the overlay
        if (keyCode == 3 || keyCode == 4 || keyCode == 284) {
            // onKey runs for key down as well as key up, so the view is removed and the service
            // stopped on the first event of the press, without waiting for the key to be released.
            windowManager.removeView(view);
            service.stopSelf();
            z = true;
        } else {
            z = false;
        }
        return z;
    }
}
