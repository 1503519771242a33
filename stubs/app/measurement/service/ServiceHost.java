// Stand-in for the measurement SDK's service host: the handler its delayed work runs on.
package app.measurement.service;

import android.os.Handler;
import android.os.Looper;

public class ServiceHost {
    public final Handler handler = new Handler(Looper.getMainLooper());
}
