/*
 * Click handler that closes a customService overlay: it removes the view it was built with from
 * the given window manager and then stops the service. It does the same as the home, back and
 * all-apps branch of KeyDismissListener, but for any click.
 */
package app.overlay2;

import android.app.Service;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;

import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.customService;

import kotlin.jvm.internal.Intrinsics;

public final class RemoveAndStopClickListener implements View.OnClickListener {
    public final WindowManager windowManager;
    public final View view;
    public final customService service;

    public RemoveAndStopClickListener(WindowManager windowManager, View view, customService service) {
        this.windowManager = windowManager;
        this.view = view;
        this.service = service;
    }

    @Override
    public final void onClick(View it) {
        ViewManager windowManager = this.windowManager;
        View view = this.view;
        Service service = this.service;
        int i = customService.defaultFlag;
        Intrinsics.checkNotNullParameter(windowManager, "$windowManager");
        Intrinsics.checkNotNullParameter(service, "this$0");
        // removeView throws IllegalArgumentException if the view is already detached, for example
        // if KeyDismissListener has removed the same view; in that case stopSelf is not reached.
        windowManager.removeView(view);
        service.stopSelf();
    }
}
