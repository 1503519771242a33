// Stand-in for Material's clear-text end icon state: the field it clears.
package app.overlay;

import android.widget.EditText;

public class ClearTextHolder {
    public EditText editText;
    public int updates;

    public ClearTextHolder(EditText editText) {
        this.editText = editText;
    }

    public void updateState() {
        updates++;
    }
}
