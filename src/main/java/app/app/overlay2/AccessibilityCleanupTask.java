package app.overlay2;

import android.view.ViewManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixdavia.voicetranslator.cameratranslator.R;
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.firstScreen_chatTranslator;
import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.acceessi_service;

import checks.NullChecks;

/**
 * Runnable that tears down one of the accessibility service's overlays; mode 0 removes the popup
 * and main overlay, any other mode removes the result view and resets the start button.
 */
public final class AccessibilityCleanupTask implements Runnable {
    public final int mode;
    public final acceessi_service service;

    public AccessibilityCleanupTask(acceessi_service accessi_service, int i) {
        this.mode = i;
        this.service = accessi_service;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                acceessi_service service = this.service;
                FrameLayout frameLayout = acceessi_service.overlayLayout;
                NullChecks.checkParameterNotNull(service, "this$0");
                // The popup is removed first and only when flagged visible, since removing a view
                // that is not attached makes the window manager throw.
                if (service.isPopupVisible) {
                    ViewManager viewManager = service.popupManager;
                    NullChecks.checkNotNull(viewManager);
                    viewManager.removeView(service.popupView);
                    service.isPopupVisible = false;
                }
                ViewManager viewManager2 = service.overlayManager;
                NullChecks.checkNotNull(viewManager2);
                viewManager2.removeView(acceessi_service.overlayLayout);
                // The overlay layout and its visibility flag are static on the service class, so
                // this clears state shared by every instance.
                acceessi_service.isOverlayVisible = false;
                service.onOverlayRemoved();
                return;
            default:
                acceessi_service service2 = this.service;
                FrameLayout frameLayout2 = acceessi_service.overlayLayout;
                NullChecks.checkParameterNotNull(service2, "this$0");
                // Sets the literal string "null", not a null reference, so readers must compare
                // against that text.
                service2.capturedText = "null";
                ViewManager viewManager3 = service2.resultManager;
                NullChecks.checkNotNull(viewManager3);
                viewManager3.removeView(service2.resultView);
                // Touches a static view of the first screen; checkNotNull throws if that screen
                // never created it.
                ImageView imageView = firstScreen_chatTranslator.startButton;
                NullChecks.checkNotNull(imageView);
                imageView.setImageResource(R.drawable.accessibility_off_chat_translator);
                return;
        }
    }
}
