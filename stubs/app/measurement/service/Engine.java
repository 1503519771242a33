// Stand-in for the measurement SDK's service-side engine: its host and its store.
package app.measurement.service;

public class Engine {
    public final MeasurementHost host;
    public final DataStore dataStore = new DataStore();
    public boolean ready;

    public Engine(MeasurementHost host) {
        this.host = host;
    }

    public void ensureReady() {
        ready = true;
    }

    public static void requireInitialized(DataStore store) {
        if (!store.initialized) {
            throw new IllegalStateException("Component not initialized");
        }
    }
}
