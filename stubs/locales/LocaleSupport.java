// Stand-in for core's version check: the platform LocaleManager exists from API 33 on.
package locales;

import android.os.Build;

public class LocaleSupport {
    public static boolean hasLocaleManager() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
