/*
 * Wraps one of two actions as a Callable, chosen by the constructor that ran. Mode 0 reads a long
 * from shared preferences, falling back to a default. Mode 1 prepares the engine of a service
 * binding, runs its initialization and thread checks, then throws, since that call is rejected on
 * the client side.
 */
package app.prefs;

import android.content.SharedPreferences;

import app.measurement.service.MeasurementEngine;
import app.measurement.service.Payload;
import app.measurement.service.ServiceBinding;
import app.measurement.service.ServiceState;

import java.util.concurrent.Callable;

/**
 * Mode 0 reads a long preference; mode 1 rejects a call made on the client side.
 */
public final class LongPreferenceReader implements Callable {

    /**
     * Holds the preferences in mode 0 and the payload in mode 1; call never reads the payload.
     */
    public final Object source;

    public final String key;

    /**
     * Holds the Long default in mode 0 and the ServiceBinding in mode 1.
     */
    public final Object delegate;

    public final int mode;

    public LongPreferenceReader(SharedPreferences sharedPreferences, String key, Long defaultValue) {
        mode = 0;
        source = sharedPreferences;
        this.key = key;
        delegate = defaultValue;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0:
                return ((SharedPreferences) source)
                        .getLong(key, (Long) delegate);
            default:
                ServiceBinding binding = (ServiceBinding) delegate;
                binding.engine.prepare();
                ServiceState state = binding.engine.state;
                MeasurementEngine.checkInitialized(state);
                state.checkThread();
                throw new IllegalStateException("Unexpected call on client side");
        }
    }

    public LongPreferenceReader(ServiceBinding binding, Payload payload, String key) {
        mode = 1;
        this.source = payload;
        this.key = key;
        this.delegate = binding;
    }
}
