// Stand-in for the AppCompat delegate internals that SwitchRunnable and DeferredRunnable reach
// under these names: the app context, the app locales, the live delegates and the platform
// LocaleManager calls.
package app.delegate;

import android.app.LocaleManager;
import android.content.Context;
import android.os.LocaleList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import androidx.core.os.LocaleListCompat;

public class ActivityDelegate {
    public static Context appContext;
    public static LocaleListCompat appLocales;
    public static final Object appLocalesLock = new Object();
    public static final List<WeakReference<ActivityDelegate>> activeDelegates = new ArrayList<>();
    public static boolean localesInitialized;

    public LocaleListCompat appliedLocales;
    public boolean subDecorInstalled;
    public boolean destroyed;

    public static Object getFrameworkLocales() {
        return appContext.getSystemService(Context.LOCALE_SERVICE);
    }

    public static void attachContext(Context context) {
        appContext = context;
    }

    public void refreshLocales() {
        appliedLocales = appLocales;
    }

    /**
     * This stub only sets a flag, whereas AppCompat's delegate inflates and installs its sub-decor
     * layout here.
     */
    public void ensureSubDecor() {
        subDecorInstalled = true;
    }

    public void onDestroyDelegate() {
        destroyed = true;
    }

    public static class LocaleApi {
        public static LocaleList getLocales(Object localeManager) {
            return ((LocaleManager) localeManager).getApplicationLocales();
        }

        public static void setLocales(Object localeManager, LocaleList locales) {
            ((LocaleManager) localeManager).setApplicationLocales(locales);
        }
    }

    public static class LocaleTags {
        public static LocaleList toLocaleList(String tags) {
            return LocaleList.forLanguageTags(tags);
        }
    }
}
