// Stand-in for the measurement SDK's client-side engine: its state and its upload results.
package app.measurement.service;

import java.util.ArrayList;
import java.util.List;

public class MeasurementEngine {
    public final ServiceState state = new ServiceState();
    public final List<Object[]> uploads = new ArrayList<>();
    public boolean prepared;

    public void prepare() {
        prepared = true;
    }

    public void handleUploadResult(boolean fromConfig, int status, Throwable error, byte[] body) {
        uploads.add(new Object[] {fromConfig, status, error, body});
    }

    public static void checkInitialized(ServiceState state) {
        if (!state.initialized) {
            throw new IllegalStateException("Component not initialized");
        }
    }
}
