// Stand-in for the measurement SDK's client binding to its engine.
package app.measurement.service;

public class ServiceBinding {
    public final MeasurementEngine engine;

    public ServiceBinding(MeasurementEngine engine) {
        this.engine = engine;
    }
}
