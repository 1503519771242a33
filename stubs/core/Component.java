// Stand-in for the SDK's component base: a component of a measurement host.
package core;

import app.measurement.service.MeasurementHost;

public abstract class Component {
    public final Object host;

    public Component(MeasurementHost host) {
        this.host = host;
    }
}
