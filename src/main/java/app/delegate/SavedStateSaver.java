/*
 * Supplies state to an AndroidX saved-state registry. Each save fetches the host's delegate and
 * returns a new, empty Bundle.
 */
package app.delegate;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

public final class SavedStateSaver implements SavedStateRegistry.SavedStateProvider {

    public final ActivityHost owner;

    public SavedStateSaver(ActivityHost owner) {
        this.owner = owner;
    }

    @Override
    public final Bundle saveState() {
        Bundle outState = new Bundle();
        owner.getDelegate();

        return outState;
    }
}
