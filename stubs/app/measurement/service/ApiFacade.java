// Stand-in for the measurement SDK's public API component.
package app.measurement.service;

public class ApiFacade extends ServiceComponent {
    public ApiFacade(MeasurementHost host) {
        super(host);
    }
}
