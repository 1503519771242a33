// Stand-in for the SDK's package manager wrapper lookup; null when the context has no manager.
package packages;

import android.content.Context;

public class PackageManagerProvider {
    public static PackageManagerAccess get(Context context) {
        return context.getPackageManager() == null ? null : new PackageManagerAccess(context.getPackageManager());
    }
}
