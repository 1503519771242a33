// Stand-in for the SDK's client: its context and options.
package app.config;

import android.content.Context;

public class ClientInstance {
    public final Context context;
    public final ClientOptions options;

    public ClientInstance(Context context, ClientOptions options) {
        this.context = context;
        this.options = options;
    }
}
