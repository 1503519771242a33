package app.delegate;

import android.os.Bundle;

import state.StateRegistry;

public final class SavedStateSaver implements StateRegistry.StateProvider {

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
