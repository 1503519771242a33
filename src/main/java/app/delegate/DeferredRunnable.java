/*
 * Runs one deferred UI action picked by the kind code given at construction, casting the stored
 * target to the type that branch expects. Kinds 0 to 4 attach a context to the delegate, open a
 * toolbar's overflow menu, sync an overlay's popup flag, move from the permission screen to the
 * first screen, or reveal the splash app name. Any other kind closes the accessibility service's
 * search overlay.
 */
package app.delegate;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.overlay.OverlayController;

import com.ixdavia.voicetranslator.cameratranslator.R;
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.firstScreen_chatTranslator;
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.permissionScreen_chatTranslator;
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.splashScreen_chatTranslator;
import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.accessibiltyService_chatTranslator;

/**
 * Deferred action chosen by kind. The target must match the cast in that case, or a
 * ClassCastException is thrown.
 */
public final class DeferredRunnable implements Runnable {

    public final Object target;
    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Context context = (Context) target;
                ActivityDelegate.attachContext(context);
                break;
            case 1:
                Toolbar toolbar = (Toolbar) target;
                toolbar.showOverflowMenu();
                break;
            case 2:
                OverlayController overlayController = (OverlayController) target;
                // The popup's live state is read once, then pushed to the controller and mirrored
                // in its field, so both agree.
                boolean showing = overlayController.popupWindow.isPopupShowing();
                overlayController.setPopupShowing(showing);
                overlayController.popupShowing = showing;
                return;
            case 3:

                final permissionScreen_chatTranslator permissionScreen = (permissionScreen_chatTranslator) target;
                permissionScreen.startActivity(new Intent(permissionScreen, firstScreen_chatTranslator.class));
                // Finishing removes the permission screen from the back stack, so Back cannot
                // return to it.
                permissionScreen.finish();
                return;
            case 4:
                splashScreen_chatTranslator splash = (splashScreen_chatTranslator) target;
                TextView textView = splash.findViewById(R.id.tvNameApp);
                textView.setVisibility(View.VISIBLE);
                return;
            default:
                final accessibiltyService_chatTranslator service = (accessibiltyService_chatTranslator) target;
                // The result window is removed only while flagged as shown, and the flag is
                // cleared so a later run does not remove it again.
                if (service.isSearchOverlayShown) {
                    service.resultWindowManager.removeView(service.resultLayout);
                    service.isSearchOverlayShown = false;
                }
                service.searchWindowManager.removeView(service.searchLayout);
                // The flag is static, so it is cleared for the whole service class and not just
                // this instance.
                accessibiltyService_chatTranslator.overlayActive = false;
                try {
                    service.showSlideArrow();
                    return;
                } catch (IllegalArgumentException e) {
                    Toast.makeText(service, "._.", Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }

    /**
     * Kinds outside 0 to 4 all take the default branch, which expects the accessibility service as
     * target.
     */
    public DeferredRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
