package app.prefs;

import android.content.Context;

import runtime.ValueSnapshot;
import runtime.ValueStore;

import app.measurement.service.PropertyStore;

import java.util.concurrent.Callable;

/**
 * Kind 0 opens the flags preferences file of a context; the other kinds wrap
 * the values of a store in a {@code ValueSnapshot}.
 */
public final class FlagSupplier implements Callable {

    public final int kind;

    public Object value;

    public FlagSupplier(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                Context context = (Context) value;
                String filename = "google_sdk_flags";
                // Mode 0 opens the file privately to this app.
                return context.getSharedPreferences(filename, 0);
            case 1:
                ValueStore store = (ValueStore) value;
                // Kinds 1 and up wrap a store's values; any kind other than 0 or 1 expects a
                // PropertyStore.
                return new ValueSnapshot(store.values);
            default:
                PropertyStore propertyStore = (PropertyStore) value;
                return new ValueSnapshot(propertyStore.properties);
        }
    }

}
