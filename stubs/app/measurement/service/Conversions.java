// Stand-in for the measurement SDK's conversions: conditional properties as bundles.
package app.measurement.service;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Conversions {
    public static ArrayList<Bundle> toBundleList(List<ConditionalProperty> properties) {
        ArrayList<Bundle> bundles = new ArrayList<>();
        for (ConditionalProperty property : properties) {
            Bundle bundle = new Bundle();
            bundle.putString("app_id", property.appId);
            bundle.putString("origin", property.origin);
            bundle.putString("name", property.name);
            bundle.putString("value", property.value);
            bundles.add(bundle);
        }
        return bundles;
    }
}
