// Stand-in for the measurement SDK's fetch of user properties: a bundle of name to value.
package app.measurement.service;

import android.os.Bundle;

public class UserPropertiesFetch implements Runnable {
    final RemoteClient client;
    final String appId;
    final String origin;
    final AppInfo appInfo;
    final boolean includeInternal;
    final remote.ResultCallback callback;

    public UserPropertiesFetch(RemoteClient client, String appId, String origin, AppInfo appInfo, boolean includeInternal, remote.ResultCallback callback) {
        this.client = client;
        this.appId = appId;
        this.origin = origin;
        this.appInfo = appInfo;
        this.includeInternal = includeInternal;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bundle properties = new Bundle();
        for (UserAttribute attribute : client.service.getUserAttributes(appId, origin, includeInternal, appInfo)) {
            properties.putString(attribute.name, String.valueOf(attribute.getValue()));
        }
        callback.onResult(properties);
    }
}
