// Stand-in for the SDK's package manager wrapper.
package packages;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageManagerAccess {
    public final PackageManager packageManager;

    public PackageManagerAccess(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    public PackageInfo getPackageInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, flags);
    }
}
