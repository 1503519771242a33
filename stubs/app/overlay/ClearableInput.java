// Stand-in for Material's clear-text end icon: SwitchRunnable kind 4 shows its button.
package app.overlay;

public class ClearableInput {
    public boolean clearButtonVisible;

    public void setClearButtonVisible(boolean visible) {
        clearButtonVisible = visible;
    }
}
