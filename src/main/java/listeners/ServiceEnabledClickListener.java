/*
 * Click handler for the first screen's status image that shows a short toast saying the
 * accessibility service is on. It takes no other action.
 */
package listeners;

import android.view.View;
import android.widget.Toast;

import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.firstScreen_chatTranslator;

/**
 * The status image while the accessibility service is on: tells the user so.
 */
public final class ServiceEnabledClickListener implements View.OnClickListener {
    /**
     * Used only as the Context for the toast.
     */
    public final firstScreen_chatTranslator screen;
    public final int kind;

    public ServiceEnabledClickListener(firstScreen_chatTranslator screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The toast always appears and has the same text for every click.
        Toast.makeText(screen, "Accessibility service is enabled", Toast.LENGTH_SHORT).show();
    }
}
