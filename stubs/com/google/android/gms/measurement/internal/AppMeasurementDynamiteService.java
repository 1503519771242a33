// Stand-in for the measurement library's service entry: its host in field a.
package com.google.android.gms.measurement.internal;

import app.measurement.service.MeasurementHost;

public class AppMeasurementDynamiteService {
    public MeasurementHost a;

    public AppMeasurementDynamiteService(MeasurementHost host) {
        this.a = host;
    }
}
