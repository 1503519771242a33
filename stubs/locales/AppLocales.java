// Stand-in for core's LocaleListCompat as SwitchRunnable uses it.
package locales;

import android.os.LocaleList;

public class AppLocales {
    public static final AppLocales EMPTY = new AppLocales(new PlatformLocaleList(LocaleList.getEmptyLocaleList()));

    public final PlatformLocaleList list;

    public AppLocales(PlatformLocaleList list) {
        this.list = list;
    }

    public static AppLocales fromTags(String tags) {
        return new AppLocales(new PlatformLocaleList(LocaleList.forLanguageTags(tags)));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AppLocales && list.equals(((AppLocales) other).list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }
}
