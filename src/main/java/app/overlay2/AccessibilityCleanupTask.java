/*
 * Tears down accessibility-service overlays as a Runnable whose mode picks the job. Mode 0 closes
 * the search overlay, first removing the result overlay above it if that is shown, and brings back
 * the slide arrow. Any other mode removes the slide layout and resets the start button's icon. All
 * window managers, layouts and flags it uses live on the passed service, so run must happen after
 * the matching views were added.
 */
package app.overlay2;

import android.view.ViewManager;
import android.widget.ImageView;

import com.ixdavia.voicetranslator.cameratranslator.R;
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.firstScreen_chatTranslator;
import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.accessibiltyService_chatTranslator;

import kotlin.jvm.internal.Intrinsics;

public final class AccessibilityCleanupTask implements Runnable {
    public final int mode;
    public final accessibiltyService_chatTranslator service;

    public AccessibilityCleanupTask(accessibiltyService_chatTranslator service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The result window is removed only when the flag says it is attached, because
                // removing an unattached view makes WindowManager throw; the flag is then cleared
                // to match.
                if (service.isSearchOverlayShown) {
                    ViewManager viewManager = service.resultWindowManager;
                    Intrinsics.checkNotNull(viewManager);
                    viewManager.removeView(service.resultLayout);
                    service.isSearchOverlayShown = false;
                }
                ViewManager viewManager2 = service.searchWindowManager;
                Intrinsics.checkNotNull(viewManager2);
                // searchLayout is removed without a check, so mode 0 expects the search overlay to
                // be attached at this point.
                viewManager2.removeView(service.searchLayout);
                // The visibility flag is static on the service class, so this clears state shared by
                // every instance.
                accessibiltyService_chatTranslator.overlayActive = false;
                service.showSlideArrow();
                return;
            default:
                service.resultState = "null";
                ViewManager viewManager3 = service.slideWindowManager;
                Intrinsics.checkNotNull(viewManager3);
                viewManager3.removeView(service.slideLayout);
                // startButton is a static view of the first screen; checkNotNull throws
                // NullPointerException if that screen has not set it yet.
                ImageView imageView = firstScreen_chatTranslator.startButton;
                Intrinsics.checkNotNull(imageView);
                imageView.setImageResource(R.drawable.accessibility_off_chat_translator);
                return;
        }
    }
}
