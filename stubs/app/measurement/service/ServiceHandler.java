// Stand-in for the measurement SDK's service-side handler of queries.
package app.measurement.service;

public class ServiceHandler {
    public final Engine engine;

    public ServiceHandler(Engine engine) {
        this.engine = engine;
    }
}
