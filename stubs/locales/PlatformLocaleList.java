// Stand-in for core's platform locale-list wrapper.
package locales;

import android.os.LocaleList;

public class PlatformLocaleList {
    public final LocaleList locales;

    public PlatformLocaleList(LocaleList locales) {
        this.locales = locales;
    }

    public boolean isEmpty() {
        return locales.isEmpty();
    }

    public String toTags() {
        return locales.toLanguageTags();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PlatformLocaleList && locales.equals(((PlatformLocaleList) other).locales);
    }

    @Override
    public int hashCode() {
        return locales.hashCode();
    }
}
