// Stand-in for the settings host's addresses: its values and the bulk load by prefix.
package runtime;

import android.net.Uri;

public class SettingsUris {
    public static final Uri contentUri = Uri.parse("content://com.google.android.gsf.gservices");
    public static final Uri prefixUri = Uri.parse("content://com.google.android.gsf.gservices/prefix");
}
