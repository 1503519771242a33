/*
 * Serializes each MeasurementService call into a request parcel from obtainRequest, writing
 * arguments in a fixed order that the receiving side must read in that same order. Calls with a
 * result go through transactForReply, read the reply with the matching creator or reader, and then
 * recycle it; calls without one go through transactNoReply. Booleans travel as an int 1 or 0, and
 * parcelables go through ParcelHelper.writeParcelable.
 */
package app.measurement.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/** Client side of the measurement service binder; each call sends its transaction code. */
public final class MeasurementServiceProxy
extends ipc.BinderProxy
implements MeasurementService {
    @Override
    public final List<UserAttribute> getUserAttributes(String origin, String name, boolean includeInternal, AppInfo appInfo) {
        Parcel parcel = this.obtainRequest();
        parcel.writeString(origin);
        parcel.writeString(name);
        ClassLoader classLoader = remote.ParcelHelper.classLoader;
        parcel.writeInt(includeInternal ? 1 : 0);
        remote.ParcelHelper.writeParcelable(parcel, appInfo);
        Parcel reply = this.transactForReply(parcel, 14);
        // createTypedArrayList returns null instead of a list when the reply holds a negative
        // count, so callers may receive null.
        ArrayList list = reply.createTypedArrayList(UserAttribute.CREATOR);
        // The list is fully built before the reply is recycled, since reading after recycle would
        // be invalid.
        reply.recycle();
        return list;
    }

    @Override
    public final List<UserAttribute> getFilteredUserAttributes(String appId, String origin, String name, boolean includeInternal) {
        Parcel parcel = this.obtainRequest();
        parcel.writeString(appId);
        parcel.writeString(origin);
        parcel.writeString(name);
        ClassLoader classLoader = remote.ParcelHelper.classLoader;
        parcel.writeInt(includeInternal ? 1 : 0);
        Parcel reply = this.transactForReply(parcel, 15);
        ArrayList list = reply.createTypedArrayList(UserAttribute.CREATOR);
        reply.recycle();
        return list;
    }

    /**
     * Wraps the given binder with the measurement service interface descriptor.
     */
    public MeasurementServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.internal.IMeasurementService", 1);
    }

    @Override
    public final void setUserAttribute(UserAttribute userAttribute, AppInfo appInfo) {
        Parcel parcel = this.obtainRequest();
        remote.ParcelHelper.writeParcelable(parcel, userAttribute);
        remote.ParcelHelper.writeParcelable(parcel, appInfo);
        this.transactNoReply(parcel, 2);
    }

    @Override
    public final void resetData(AppInfo appInfo) {
        Parcel parcel = this.obtainRequest();
        remote.ParcelHelper.writeParcelable(parcel, appInfo);
        this.transactNoReply(parcel, 26);
    }

    @Override
    public final BundleParcel getAppBundle(AppInfo appInfo) {
        Parcel parcel = this.obtainRequest();
        remote.ParcelHelper.writeParcelable(parcel, appInfo);
        Parcel reply = this.transactForReply(parcel, 21);
        BundleParcel result = remote.ParcelHelper.readParcelable(reply, BundleParcel.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final void addConditionalProperty(ConditionalProperty property, AppInfo appInfo) {
        Parcel parcel = this.obtainRequest();
        remote.ParcelHelper.writeParcelable(parcel, property);
        remote.ParcelHelper.writeParcelable(parcel, appInfo);
        this.transactNoReply(parcel, 12);
    }

    @Override
    public final List getTriggeredEvents(Bundle bundle, AppInfo appInfo) {
        Parcel parcel = this.obtainRequest();
        remote.ParcelHelper.writeParcelable(parcel, appInfo);
        remote.ParcelHelper.writeParcelable(parcel, bundle);
        Parcel reply = this.transactForReply(parcel, 24);
        ArrayList list = reply.createTypedArrayList(TriggeredEntry.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final void logEvent(Bundle bundle, AppInfo appInfo) {
        Parcel parcel = this.obtainRequest();
        remote.ParcelHelper.writeParcelable(parcel, bundle);
        remote.ParcelHelper.writeParcelable(parcel, appInfo);
        this.transactNoReply(parcel, 19);
    }

    @Override
    public final void registerApp(AppInfo appInfo) {
        Parcel parcel = this.obtainRequest();
        remote.ParcelHelper.writeParcelable(parcel, appInfo);
        this.transactNoReply(parcel, 6);
    }

    @Override
    public final void initialize(AppInfo appInfo) {
        Parcel parcel = this.obtainRequest();
        remote.ParcelHelper.writeParcelable(parcel, appInfo);
        this.transactNoReply(parcel, 4);
    }

    @Override
    public final void resetSession(AppInfo appInfo) {
        Parcel parcel = this.obtainRequest();
        remote.ParcelHelper.writeParcelable(parcel, appInfo);
        this.transactNoReply(parcel, 25);
    }

    @Override
    public final void endSession(AppInfo appInfo) {
        Parcel parcel = this.obtainRequest();
        remote.ParcelHelper.writeParcelable(parcel, appInfo);
        this.transactNoReply(parcel, 18);
    }

    @Override
    public final byte[] getRawPayload(EventParcel event, String appId) {
        Parcel parcel = this.obtainRequest();
        remote.ParcelHelper.writeParcelable(parcel, event);
        parcel.writeString(appId);
        Parcel reply = this.transactForReply(parcel, 9);
        byte[] bytes = reply.createByteArray();
        reply.recycle();
        return bytes;
    }

    @Override
    public final List<ConditionalProperty> getConditionalProperties(String appId, String origin, AppInfo appInfo) {
        Parcel parcel = this.obtainRequest();
        parcel.writeString(appId);
        parcel.writeString(origin);
        remote.ParcelHelper.writeParcelable(parcel, appInfo);
        Parcel reply = this.transactForReply(parcel, 16);
        ArrayList list = reply.createTypedArrayList(ConditionalProperty.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final void clearSessionData(AppInfo appInfo) {
        Parcel parcel = this.obtainRequest();
        remote.ParcelHelper.writeParcelable(parcel, appInfo);
        this.transactNoReply(parcel, 20);
    }

    @Override
    public final void storeEvent(EventParcel event, AppInfo appInfo) {
        Parcel parcel = this.obtainRequest();
        remote.ParcelHelper.writeParcelable(parcel, event);
        remote.ParcelHelper.writeParcelable(parcel, appInfo);
        this.transactNoReply(parcel, 1);
    }

    @Override
    public final void sendTimedEvent(long timestamp, String name, String origin, String appId) {
        Parcel parcel = this.obtainRequest();
        parcel.writeLong(timestamp);
        parcel.writeString(name);
        parcel.writeString(origin);
        parcel.writeString(appId);
        this.transactNoReply(parcel, 10);
    }

    @Override
    public final List<ConditionalProperty> getConditionalPropertiesByApp(String appId, String origin, String name) {
        Parcel parcel = this.obtainRequest();
        parcel.writeString(appId);
        parcel.writeString(origin);
        parcel.writeString(name);
        Parcel reply = this.transactForReply(parcel, 17);
        ArrayList list = reply.createTypedArrayList(ConditionalProperty.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final String getAppInstanceId(AppInfo appInfo) {
        Parcel parcel = this.obtainRequest();
        remote.ParcelHelper.writeParcelable(parcel, appInfo);
        Parcel reply = this.transactForReply(parcel, 11);
        String string = reply.readString();
        reply.recycle();
        return string;
    }
}
