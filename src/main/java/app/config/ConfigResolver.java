/*
 * Serves as a shared holder whose two untyped fields are read differently by each method, so a
 * method works only when a constructor filled the fields with the types its casts expect.
 * retryRegistration wants a Trigger and a TriggerManager, and onUploadResult a MeasurementEngine
 * in second. evaluate and registerHandlers use the name-to-handler map and default handler set up
 * by the no-argument constructor. readFlag wants a ContextHolder and a flag name, and get wants
 * two ValueProviders. Setting lookups share one global SettingsCache, guarded by its own monitor
 * and a version token.
 */
package app.config;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import eval.Scope;

import factory.InstanceFactory;

import provider.ValueProvider;

import runtime.Checks;
import runtime.ContextHolder;
import runtime.CoreFunctions;
import runtime.ExtraFunctions;
import runtime.FunctionCall;
import runtime.FunctionHandler;
import runtime.FunctionName;
import runtime.MiscFunctions;
import runtime.SettingsCache;
import runtime.SettingsObserver;
import runtime.SettingsQueryException;
import runtime.SettingsSupplier;
import runtime.SettingsUris;
import runtime.Value;

import app.measurement.service.DelayedTask;
import app.measurement.service.Flags;
import app.measurement.service.Logger;
import app.measurement.service.MeasurementEngine;
import app.measurement.service.ServiceComponent;
import app.measurement.service.ServiceHost;
import app.measurement.service.Trigger;
import app.measurement.service.TriggerManager;
import app.measurement.service.UploadCallback;

import settings.SettingsQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Multi-purpose helper whose two fields hold different objects depending on the
 * constructor used: trigger retry handling, function dispatch, setting lookup
 * and client creation.
 */
public final class ConfigResolver implements InstanceFactory, UploadCallback {

    /** Meaning depends on the constructor used. */
    public Object first;

    /** Meaning depends on the constructor used. */
    public Object second;

    /**
     * Stores the item in first and the service in second, the layout retryRegistration expects (a
     * Trigger and a TriggerManager).
     */
    public ConfigResolver(ServiceComponent service, Object item) {
        first = item;
        second = service;
    }

    /**
     * Handles a failed trigger registration: when retrying is enabled the trigger is
     * queued again and a retry is scheduled with a doubling delay.
     */
    public final void retryRegistration(Throwable throwable) {
        // After the thread check, the registering flag is cleared before either branch, so both
        // the abandon path and the retry path leave it false.
        TriggerManager svc = (TriggerManager) second;
        svc.checkThread();
        svc.registering = false;

        // With the retry flag off, the registration is abandoned and the failure logged as an
        // error, and the trigger is not queued again.
        if (!svc.config().isEnabled(null, Flags.TRIGGER_RETRY)) {
            TriggerManager svc2 = (TriggerManager) second;
            svc2.abandonRegistration();
            svc2.log().errors.logThrowable(throwable, "registerTriggerAsync failed with throwable");
            return;
        }

        // The trigger is re-queued before the delay check, so it stays pending even when the
        // backoff cap below stops scheduling.
        TriggerManager svc3 = (TriggerManager) second;
        svc3.pendingTriggers().add((Trigger) first);

        TriggerManager svc4 = (TriggerManager) second;
        // Backoff cap: starting from 1, as after a reset, retries are scheduled at 1, 2, 4 ... 64
        // seconds. After the 64-second retry the delay doubles to 128, which exceeds 64, so it
        // resets to 1 and only a warning is logged, with no task scheduled.
        if (svc4.retryDelaySeconds > 64) {
            svc4.retryDelaySeconds = 1;
            svc4.log().warnings.logPair(Logger.param(svc4.identity().getAppId()),
                    Logger.param(throwable.toString()),
                    "registerTriggerAsync failed. May try later. App ID, throwable");
            return;
        }

        svc4.log().warnings.logValues("registerTriggerAsync failed. App ID, delay in seconds, throwable",
                Logger.param(svc4.identity().getAppId()),
                Logger.param(String.valueOf(svc4.retryDelaySeconds)),
                Logger.param(throwable.toString()));

        TriggerManager svc5 = (TriggerManager) second;
        int delaySeconds = svc5.retryDelaySeconds;
        // The delayed task is created once, on the first retry, and reused for every later retry.
        if (svc5.retryTask == null) {
            svc5.retryTask = new DelayedTask(svc5, (ServiceHost) svc5.host, 0);
        }

        // Seconds become milliseconds, so a delay of 8 schedules 8000. The doubling afterwards
        // sets the delay for the next attempt.
        svc5.retryTask.schedule(delaySeconds * 1000);
        svc5.retryDelaySeconds <<= 1;
    }

    @Override
    public final void onUploadResult(String s, int i, Throwable th, byte[] bArr, Map map) {
        // Only the status code, throwable and response bytes are forwarded, with true as the first
        // argument. The string and the map are ignored.
        MeasurementEngine engine = (MeasurementEngine) second;
        engine.handleUploadResult(true, i, th, bArr);
    }

    /** Dispatches a function call to its registered handler, or to the default handler. */
    public final Value evaluate(Scope functionState, Value flagValue) {
        // After the scope is verified, any value that is not a function call is returned
        // unchanged, so a literal passes straight through.
        Checks.verify(functionState);
        if (flagValue instanceof FunctionCall) {
            FunctionCall fr = (FunctionCall) flagValue;
            ArrayList<Value> args = fr.arguments;
            String name = fr.name;
            // Handlers registered by name take precedence. Any name absent from the map goes to
            // the default handler in second, which the no-argument constructor sets to
            // CoreFunctions(2).
            if (((Map) first).containsKey(name)) {
                return ((FunctionHandler) ((Map) first).get(name)).evaluate(name, functionState, args);
            }
            return ((CoreFunctions) second).evaluate(name, functionState, args);
        }
        return flagValue;
    }

    public final void registerHandlers(FunctionHandler handler) {
        // Each name the handler declares is keyed by its string form. A name already present is
        // overwritten, so the last handler registered for it wins.
        for (FunctionName t : (ArrayList<FunctionName>) handler.names) {
            String key = t.toString();
            ((Map) first).put(key, handler);
        }
    }

    /**
     * Looks up a setting by key. Keys matching a known prefix are loaded in bulk once;
     * other keys are queried one by one and cached unless the cache was reset meanwhile.
     */
    public final Object readFlag() {
        // Expects first to hold a ContextHolder and second the flag name. The cache is a
        // process-wide singleton shared by all lookups.
        ContextHolder holder = (ContextHolder) first;
        String flagName = (String) second;
        ContentResolver contentResolver = holder.context.getContentResolver();
        SettingsCache cache = (SettingsCache) SettingsSupplier.instance;
        if (contentResolver == null) {
            throw new IllegalStateException("ContentResolver needed with GservicesDelegateSupplier.init()");
        }
        Object version;
        String result;
        // The labeled block lets a key that is neither cached nor covered by a prefix leave the
        // synchronized section, so the individual query below runs without holding the cache lock.
        lookup: {
            synchronized (cache) {
                // First use creates the value map, a fresh version token and a content observer on
                // the settings URI.
                if (cache.values == null) {
                    cache.invalidated.set(false);
                    cache.values = new HashMap<>(16, 1.0F);
                    cache.version = new Object();
                    contentResolver.registerContentObserver(SettingsUris.contentUri, true, new SettingsObserver(cache));
                } else if (cache.invalidated.getAndSet(false)) {
                    cache.values.clear();
                    cache.firstTypedCache.clear();
                    cache.secondTypedCache.clear();
                    cache.thirdTypedCache.clear();
                    cache.fourthTypedCache.clear();
                    cache.version = new Object();
                    cache.prefixesLoaded = false;
                }
                // The token is captured so that a value fetched outside the lock is stored only if
                // no reset happened in between.
                version = cache.version;
                boolean containsKey = cache.values.containsKey(flagName);
                result = null;
                String value;
                if (!containsKey) {
                    String[] prefixes = cache.prefixes;
                    int length = prefixes.length;
                    int index = 0;
                    while (true) {
                        if (index >= length) {
                            break lookup;
                        }
                        // A key starting with any known prefix is answered only from the bulk
                        // load. If the loaded values lack it, null is returned and no individual
                        // query is made.
                        if (flagName.startsWith(prefixes[index])) {
                            // The bulk load runs at most once per cache generation. It queries the
                            // prefix URI with all prefixes as selection arguments.
                            if (!cache.prefixesLoaded) {
                                String[] selectionArgs = cache.prefixes;
                                load: {
                                    HashMap<String, String> map;
                                    try {
                                        Cursor cursor = contentResolver.query(SettingsUris.prefixUri, null, null, selectionArgs, null);
                                        try {
                                            // A null cursor becomes SettingsQueryException, which
                                            // is caught below. It skips the load and leaves
                                            // prefixesLoaded false, so a later call tries the bulk
                                            // load again.
                                            if (cursor == null) {
                                                throw new SettingsQueryException();
                                            }
                                            int count = cursor.getCount();
                                            // The capacity equals the row count with load factor
                                            // 1.0, so all rows fit without resizing. Column 0
                                            // holds the key and column 1 the value.
                                            map = new HashMap<>(count, 1.0F);
                                            while (cursor.moveToNext()) {
                                                map.put(cursor.getString(0), cursor.getString(1));
                                            }
                                        } catch (Throwable e1) {
                                            // Any other failure closes the cursor, attaching a
                                            // close failure as suppressed, and propagates to the
                                            // caller.
                                            if (cursor != null) {
                                                try {
                                                    cursor.close();
                                                } catch (Throwable e2) {
                                                    e1.addSuppressed(e2);
                                                }
                                            }
                                            throw e1;
                                        }
                                        cursor.close();
                                    } catch (SettingsQueryException e) {
                                        break load;
                                    }
                                    // Keys already present in any of the four typed caches are
                                    // removed from the loaded map, so those entries are left out
                                    // of the raw values.
                                    if (!map.isEmpty()) {
                                        Set<String> set = map.keySet();
                                        set.removeAll(cache.firstTypedCache.keySet());
                                        set.removeAll(cache.secondTypedCache.keySet());
                                        set.removeAll(cache.thirdTypedCache.keySet());
                                        set.removeAll(cache.fourthTypedCache.keySet());
                                    }
                                    if (!map.isEmpty()) {
                                        // While the raw map is still empty, the loaded map
                                        // replaces it instead of being copied into it.
                                        if (cache.values.isEmpty()) {
                                            cache.values = map;
                                        } else {
                                            cache.values.putAll(map);
                                        }
                                    }
                                    cache.prefixesLoaded = true;
                                }
                                if (cache.values.containsKey(flagName)) {
                                    value = cache.values.get(flagName);
                                    if (value != null) {
                                        // A non-null value leaves the loop and falls through to
                                        // the shared return below.
                                        break;
                                    }
                                    return result;
                                }
                            }
                            // With the prefixes already loaded, a matching key missing from the
                            // values counts as absent.
                            return result;
                        }
                        index++;
                    }
                } else {
                    // A key cached as null counts as known absent and returns null without a
                    // query.
                    value = cache.values.get(flagName);
                    if (value == null) {
                        return result;
                    }
                }
                result = value;
                return result;
            }
        }
        String fetched;
        try {
            // Runs without the lock. If the query fails, null is returned and nothing is cached.
            fetched = SettingsQuery.query(contentResolver, flagName);
        } catch (SettingsQueryException e) {
            return result;
        }
        if (fetched != null && fetched.equals(null)) {
            fetched = null;
        }
        synchronized (cache) {
            // Stored only if the token is unchanged, so a value fetched before a reset cannot
            // refill the cleared cache. A null result is cached too, marking the key absent for
            // later calls.
            if (version == cache.version) {
                cache.values.put(flagName, fetched);
            }
            if (fetched != null) {
                result = fetched;
            }
        }
        return result;
    }

    /**
     * Builds the layout evaluate uses: an empty name-to-handler map, then seven handler sets
     * registered in order. For a name shared by two sets, the one registered later (for example
     * ExtraFunctions(3) over ExtraFunctions(0)) handles it.
     */
    public ConfigResolver() {
        first = new HashMap();
        second = new CoreFunctions(2);

        registerHandlers(new CoreFunctions(0));
        registerHandlers(new ExtraFunctions(0));
        registerHandlers(new CoreFunctions(1));
        registerHandlers(new MiscFunctions());
        registerHandlers(new ExtraFunctions(1));
        registerHandlers(new ExtraFunctions(2));
        registerHandlers(new ExtraFunctions(3));
    }

    /**
     * General layout, used by readFlag (a ContextHolder and a flag name) and by get (two
     * ValueProviders).
     */
    public ConfigResolver(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Each call reads both providers and builds a new ClientInstance from the context and options
     * they supply.
     */
    @Override
    public final Object get() {
        return new ClientInstance(
                (Context) ((ValueProvider) first).get(),
                (ClientOptions) ((ValueProvider) second).get());
    }

}
