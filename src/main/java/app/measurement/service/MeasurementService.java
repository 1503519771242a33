/*
 * Binder interface of the measurement service, with one method per remote call;
 * MeasurementServiceProxy sends each as a numbered transaction. Most methods take an AppInfo; the
 * four that do not take a plain app id string instead.
 */
package app.measurement.service;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface MeasurementService
extends IInterface {
    public void addConditionalProperty(ConditionalProperty property, AppInfo appInfo);

    public void clearSessionData(AppInfo appInfo);

    public void endSession(AppInfo appInfo);

    public BundleParcel getAppBundle(AppInfo appInfo);

    public String getAppInstanceId(AppInfo appInfo);

    public byte[] getRawPayload(EventParcel event, String appId);

    public List<ConditionalProperty> getConditionalProperties(String appId, String origin, AppInfo appInfo);

    /**
     * Returns the same type as getConditionalProperties, but is keyed by a name string rather than
     * an AppInfo.
     */
    public List<ConditionalProperty> getConditionalPropertiesByApp(String appId, String origin, String name);

    public List getTriggeredEvents(Bundle bundle, AppInfo appInfo);

    public List<UserAttribute> getUserAttributes(String origin, String name, boolean includeInternal, AppInfo appInfo);

    /**
     * Works like getUserAttributes, with an app id string in place of the AppInfo.
     */
    public List<UserAttribute> getFilteredUserAttributes(String appId, String origin, String name, boolean includeInternal);

    public void initialize(AppInfo appInfo);

    public void logEvent(Bundle bundle, AppInfo appInfo);

    public void registerApp(AppInfo appInfo);

    public void resetData(AppInfo appInfo);

    public void resetSession(AppInfo appInfo);

    public void sendTimedEvent(long timestamp, String name, String origin, String appId);

    public void setUserAttribute(UserAttribute userAttribute, AppInfo appInfo);

    public void storeEvent(EventParcel event, AppInfo appInfo);
}
