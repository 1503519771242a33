// Stand-in for the SDK's helper that runs a disk read with strict mode relaxed.
package exec;

import android.os.StrictMode;

import java.util.concurrent.Callable;

public class CallableRunner {
    public static Object run(Callable<?> callable) throws Exception {
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
        try {
            return callable.call();
        } finally {
            StrictMode.setThreadPolicy(policy);
        }
    }
}
