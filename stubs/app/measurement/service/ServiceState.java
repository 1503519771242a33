// Stand-in for the measurement SDK's client-side state.
package app.measurement.service;

public class ServiceState {
    public boolean initialized;

    public void checkThread() {
    }
}
