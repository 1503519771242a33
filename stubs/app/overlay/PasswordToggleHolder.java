// Stand-in for Material's password-toggle end icon state: the field whose text it shows or hides.
package app.overlay;

import android.widget.EditText;

public class PasswordToggleHolder {
    public EditText textField;
    public int updates;

    public PasswordToggleHolder(EditText textField) {
        this.textField = textField;
    }

    public void updateState() {
        updates++;
    }
}
