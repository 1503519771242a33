// Stand-in for the measurement SDK's upload result callback.
package app.measurement.service;

import java.util.Map;

public interface UploadCallback {
    void onUploadResult(String url, int status, Throwable error, byte[] body, Map<String, java.util.List<String>> headers);
}
