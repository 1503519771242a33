// Stand-in for Material's dropdown end icon: it toggles the popup of an AutoCompleteTextView.
package app.overlay;

import android.widget.AutoCompleteTextView;

public class OverlayController {
    public final AutoCompleteTextView popupWindow;
    public long lastToggleTime;
    public boolean popupDirty;
    public boolean popupShowing;

    public OverlayController(AutoCompleteTextView popupWindow) {
        this.popupWindow = popupWindow;
    }

    public void toggle() {
        // A dirty popup blocks every toggle here and stays dirty, unlike Material, which clears
        // the flag on the skipped call.
        if (popupDirty) {
            return;
        }
        setPopupShowing(!popupShowing);
        if (popupShowing) {
            popupWindow.showDropDown();
        } else {
            popupWindow.dismissDropDown();
        }
    }

    public void setPopupShowing(boolean showing) {
        popupShowing = showing;
    }
}
