// Stand-in for the SDK's holder of the app context.
package runtime;

import android.content.Context;

public class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
