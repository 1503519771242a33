/*
 * Reports whether the installed Play Store package is at least a fixed version, returning false
 * after a logged warning whenever the package manager accessor is missing or the lookup throws.
 */
package app.measurement.service;

public final class PlayStoreVersionCheck {
    public final MeasurementHost service;

    public PlayStoreVersionCheck(Engine appMeasurement) {
        this.service = appMeasurement.host;
    }

    public final boolean isPlayStoreCompatible() {
        boolean compatible = false;
        try {
            packages.PackageManagerAccess packageManager = packages.PackageManagerProvider.get(this.service.context);
            // Checked before use, so a missing accessor returns false without reaching the catch.
            if (packageManager == null) {
                this.service.log().warn.log("Failed to get PackageManager for Install Referrer Play Store compatibility check");
                return false;
            }
            // lowest Play Store version code accepted for the install referrer
            int versionCode = packageManager.getPackageInfo(128, "com.android.vending").versionCode;
            // For example, versionCode 80837300 gives true and 80837299 gives false.
            boolean recentEnough = versionCode >= 80837300;
            compatible = recentEnough;
        }
        catch (Exception exception) {
            this.service.log().warn.logWith(exception, "Failed to retrieve Play Store version for Install Referrer");
        }
        return compatible;
    }
}
