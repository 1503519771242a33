// Stand-in for the measurement SDK's component base: a component of a host.
package app.measurement.service;

public class ServiceComponent {
    public final Object host;

    public ServiceComponent(Object host) {
        this.host = host;
    }
}
