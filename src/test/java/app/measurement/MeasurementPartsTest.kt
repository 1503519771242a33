/*
 * Robolectric tests for the measurement client pieces, built on two fakes. FakeService is a Binder
 * that records transaction codes and answers from its lists. SettingsHost is a content provider
 * that serves key-value rows and logs each query. Each test uses the class's MeasurementHost and
 * RemoteClient, so loggers, counters and the client's queue carry state from one step to the next.
 * Some tasks queue their work on the client instead of running it, and the test runs that work by
 * removing it from client.queue.
 */
package app.measurement

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import app.config.ClientInstance
import app.config.ClientOptions
import app.config.ConfigResolver
import app.measurement.service.*
import app.prefs.FlagPreferences
import app.prefs.FlagSupplier
import app.prefs.LongPreferenceReader
import app.prefs.PreferenceReader
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import eval.Scope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import runtime.*
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/** Answers as the measurement service would, from what the test put in it. */
class FakeService(val fails: Boolean = false) : Binder() {
    /**
     * These lists are what the fake answers from; calls keeps each transaction code in arrival
     * order.
     */
    val attributes = mutableListOf<UserAttribute>()
    val conditional = mutableListOf<ConditionalProperty>()
    val calls = mutableListOf<Int>()

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // With fails set, every transaction throws RemoteException before the parcel is read, so a
        // proxy over it sees a failing remote call.
        if (fails) throw RemoteException("dead")
        // This checks the interface token the proxy writes first; a different descriptor makes
        // enforceInterface throw.
        data.enforceInterface("com.google.android.gms.measurement.internal.IMeasurementService")
        calls.add(code)
        when (code) {
            // Code 2 only stores the attribute and writes no reply.
            2 -> attributes.add(remote.ParcelHelper.readParcelable(data, UserAttribute.CREATOR)!!)
            // Code 11 answers "id-" plus the package name, so AppInfo com.example yields
            // id-com.example.
            11 -> { reply!!.writeNoException(); reply.writeString("id-" + remote.ParcelHelper.readParcelable(data, AppInfo.CREATOR)!!.packageName) }
            14 -> { reply!!.writeNoException(); reply.writeTypedList(attributes) }
            // Codes 16 and 17 both answer with the same conditional list.
            16, 17 -> { reply!!.writeNoException(); reply.writeTypedList(conditional) }
            21 -> { reply!!.writeNoException(); remote.ParcelHelper.writeParcelable(reply, BundleParcel(Bundle().apply { putString("k", "v") })) }
        }
        // It returns true for every code, so codes not handled above still succeed with an empty
        // reply.
        return true
    }
}

/** Answers as the settings host would: values by key, or every value under the asked prefixes. */
class SettingsHost : ContentProvider() {
    /**
     * These live in the companion so the test can fill values and read the query log without
     * holding the provider instance.
     */
    companion object { val values = mutableMapOf<String, String>(); val queries = mutableListOf<String>() }
    override fun query(uri: Uri, p: Array<String>?, s: String?, args: Array<String>?, o: String?): Cursor {
        val cursor = MatrixCursor(arrayOf("key", "value"))
        // Each query is logged as path:args; the flag test expects "/prefix:measurement." for a
        // bulk read and ":other" for a single key.
        queries.add(uri.path + ":" + args!!.joinToString())
        // Under /prefix a row matches when its key starts with any argument; on any other path
        // only the key equal to the first argument matches.
        values.filter { (k, _) -> if (uri.path == "/prefix") args.any { k.startsWith(it) } else k == args[0] }
            .forEach { (k, v) -> cursor.addRow(arrayOf(k, v)) }
        return cursor
    }
    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class MeasurementPartsTest {
    val context = RuntimeEnvironment.getApplication()
    val host = MeasurementHost(context)
    val client = RemoteClient(host)
    val appInfo = AppInfo("com.example")

    @Test
    fun proxySendsEveryCallAsItsTransactionAndReadsReplies() {
        val service = FakeService()
        val proxy = MeasurementServiceProxy(service)
        proxy.setUserAttribute(UserAttribute("lang", "app", 5L, "es"), appInfo)
        // The attribute stored by code 2 comes back through code 14, because the fake keeps it in
        // its list.
        assertEquals("es", proxy.getUserAttributes("app", "lang", false, appInfo)[0].value)
        assertEquals("id-com.example", proxy.getAppInstanceId(appInfo))
        assertEquals("v", proxy.getAppBundle(appInfo).bundle.getString("k"))
        // The proxy sends setUserAttribute, getUserAttributes, getAppInstanceId and getAppBundle
        // as codes 2, 14, 11 and 21, in call order.
        assertEquals(listOf(2, 14, 11, 21), service.calls)
    }

    @Test
    fun userAttributeParcelsAndValueRules() {
        fun roundTrip(a: UserAttribute): UserAttribute {
            // setDataPosition(0) rewinds the parcel so CREATOR reads from the start of what was
            // written.
            val p = Parcel.obtain(); a.writeToParcel(p, 0); p.setDataPosition(0)
            return UserAttribute.CREATOR.createFromParcel(p)
        }
        assertEquals(7L, roundTrip(UserAttribute("n", "o", 1L, 7L)).value)
        assertEquals(2.5, roundTrip(UserAttribute("n", "o", 1L, 2.5)).value)
        val text = roundTrip(UserAttribute("n", "o", 9L, "t"))
        // The round trip keeps name, origin and timestamp, and the attribute reads back version 2.
        assertEquals(listOf<Any?>("t", "n", "o", 9L, 2), listOf(text.value, text.name, text.origin, text.timestamp, text.version))
        // The value is expected as the Double 1.5, the float argument 1.5f widened, rather than
        // the trailing 9.0.
        assertEquals(1.5, UserAttribute(1, "n", 1L, null, 1.5f, null, "o", 9.0).value)
        // An Int value is refused with IllegalArgumentException, unlike the Long 7L above.
        assertTrue(runCatching { UserAttribute("n", "o", 1L, 3) }.exceptionOrNull() is IllegalArgumentException)

        val p = Parcel.obtain()
        // This parcel is written by hand: beginObject returns a start position that finishObject
        // takes back. Field 2 holds an int and field 1 holds the bundle, and EventParamsCreator is
        // expected to return the bundle from field 1.
        val start = serial.ParcelWriter.beginObject(p, 20293)
        serial.ParcelWriter.writeInt(p, 2, 42)
        serial.ParcelWriter.writeBundle(p, 1, Bundle().apply { putInt("x", 1) })
        serial.ParcelWriter.finishObject(p, start)
        p.setDataPosition(0)
        assertEquals(1, (EventParamsCreator().createFromParcel(p) as BundleParcel).bundle.getInt("x"))
    }

    @Test
    fun tasksAndCallables() {
        val api = ApiFacade(host)
        val ref = AtomicReference<Any>()
        // Before any service is set the task queues its work on the client. Setting the fake and
        // running that queued entry fills ref with the one conditional property.
        ConditionalPropertiesTask(api, ref, "app", "key").run()
        val service = FakeService().apply { conditional.add(ConditionalProperty("com.example", "app", "key", "v")) }
        client.service = MeasurementServiceProxy(service)
        client.queue.removeAt(0).run()
        assertEquals("v", (ref.get() as List<ConditionalProperty>)[0].value)

        val results = mutableListOf<Any>()
        ConditionalPropertiesTask(client, "com.example", "app", appInfo) { results.add(it) }.run()
        client.service = null
        ConditionalPropertiesTask(client, "com.example", "app", appInfo) { results.add(it) }.run()
        client.service = MeasurementServiceProxy(FakeService(fails = true))
        ConditionalPropertiesTask(client, "com.example", "app", appInfo) { results.add(it) }.run()
        // Sizes 1, 0, 0: a working service returns its one property, while no service and a
        // failing service both give an empty list; the error log holds two lines after them.
        assertEquals(listOf(1, 0, 0), results.map { (it as List<*>).size })
        assertEquals(2, host.logger.error.lines.size)

        service.attributes.add(UserAttribute("lang", "app", 1L, "es"))
        client.service = MeasurementServiceProxy(service)
        // The user properties arrive as a Bundle keyed by attribute name, so lang maps to es.
        GetUserPropertiesTask(AppMeasurementDynamiteService(host), { results.add(it) }, "com.example", "app", false).run()
        client.queue.removeAt(0).run()
        assertEquals("es", (results.last() as Bundle).getString("lang"))

        val engine = Engine(host)
        // Until dataStore.initialized is set, the callable throws IllegalStateException.
        assertTrue(runCatching { ServiceQueryCallable(ServiceHandler(engine), "a", null, null, 0).call() }.exceptionOrNull() is IllegalStateException)
        engine.dataStore.initialized = true
        engine.dataStore.attributes.add(AttributeRecord("a", "o", "lang", 1L, "es"))
        engine.dataStore.conditional.add(ConditionalProperty("a", "o", "lang", "es"))
        // One record comes back for app a and origin o with la as the name argument, while app b
        // gets none.
        assertEquals(1, (ServiceQueryCallable(ServiceHandler(engine), "a", "o", "la", 1).call() as List<*>).size)
        assertEquals(0, (ServiceConditionalCallable(ServiceHandler(engine), "b", "o", "la", 0).call() as List<*>).size)
        // An empty app id is refused with IllegalArgumentException and a null value with
        // NullPointerException.
        assertTrue(runCatching { AttributeRecord("", "o", "n", 1L, 1L) }.exceptionOrNull() is IllegalArgumentException)
        assertTrue(runCatching { AttributeRecord("a", "o", "n", 1L, null) }.exceptionOrNull() is NullPointerException)
    }

    @Test
    fun clientSideReaderRefusesAfterItsChecks() {
        val engine = MeasurementEngine()
        val reader = LongPreferenceReader(ServiceBinding(engine), Payload(), "k")
        // The reader first checks initialization, then refuses as a client-side call; even
        // failing, the calls leave engine.prepared true.
        assertEquals("Component not initialized", runCatching { reader.call() }.exceptionOrNull()!!.message)
        engine.state.initialized = true
        assertEquals("Unexpected call on client side", runCatching { reader.call() }.exceptionOrNull()!!.message)
        assertTrue(engine.prepared)
    }

    @Test
    fun playStoreCheckAndCachedPreferenceAndInitialization() {
        val check = PlayStoreVersionCheck(Engine(host))
        // With no store package the check fails; version code 80837299 still fails and 80837300
        // passes.
        assertEquals(false, check.isPlayStoreCompatible)
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending"; versionCode = 80837299 })
        assertEquals(false, check.isPlayStoreCompatible)
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending"; versionCode = 80837300 })
        assertEquals(true, check.isPlayStoreCompatible)
        // A null PackageManager also fails the check. The warn logs of the two hosts hold two
        // lines between them.
        val noManager = MeasurementHost(object : ContextWrapper(context) { override fun getPackageManager(): PackageManager? = null })
        assertEquals(false, PlayStoreVersionCheck(Engine(noManager)).isPlayStoreCompatible)
        assertEquals(2, host.logger.warn.lines.size + noManager.logger.warn.lines.size)

        val store = PreferenceStore(context)
        val pref = CachedPreference(store, "k")
        store.preferences.edit().putString("k", "a").commit()
        // The first read caches a, so the later commit of b isn't seen, while assigning value
        // writes c through to the preferences.
        assertEquals("a", pref.value)
        store.preferences.edit().putString("k", "b").commit()
        assertEquals("a", pref.value)
        pref.value = "c"
        assertEquals("c", store.preferences.getString("k", null))

        val component = object : InitializingComponent(host) { override fun onInitialize() = false }
        // checkInitialized fails before initialize, and a second initialize throws
        // IllegalStateException; the host counts one component and one initialization.
        assertTrue(runCatching { component.checkInitialized() }.isFailure)
        component.initialize()
        component.checkInitialized()
        assertTrue(runCatching { component.initialize() }.exceptionOrNull() is IllegalStateException)
        assertEquals(listOf(1, 1), listOf(host.componentCount, host.initializedCount.get()))
    }

    @Test
    fun retryRegistrationDoublesTheDelayThenStartsOver() {
        val manager = TriggerManager(ServiceHost(), "com.example")
        val error = RuntimeException("boom")
        // Without TRIGGER_RETRY enabled, the first failure abandons registration.
        ConfigResolver(manager, Trigger("t")).retryRegistration(error)
        assertTrue(manager.abandoned)
        manager.enabledFlags.add(Flags.TRIGGER_RETRY)
        val delays = mutableListOf<Int>()
        // With the flag on, each failure schedules a retry and doubles the delay, 1, 2, 4 and so
        // on up to 128 seconds, then starts over at 1; all eight retries stay pending.
        repeat(8) {
            delays.add(manager.retryDelaySeconds)
            ConfigResolver(manager, Trigger("t$it")).retryRegistration(error)
        }
        assertEquals(listOf(1, 2, 4, 8, 16, 32, 64, 128), delays)
        assertEquals(1, manager.retryDelaySeconds)
        assertEquals(8, manager.pending.size)
        manager.registering = false
        // Advancing the main looper 64 seconds runs the retries due by then, which sets
        // registering again.
        ShadowLooper.idleMainLooper(64, TimeUnit.SECONDS)
        assertTrue(manager.registering)

        val engine = MeasurementEngine()
        // The upload result is recorded on the engine given as second argument, with status 204 at
        // index 1.
        ConfigResolver(Any(), engine as Any).onUploadResult("url", 204, null, byteArrayOf(1), null)
        assertEquals(204, engine.uploads[0][1])
    }

    @Test
    fun evaluateDispatchesByNameWithTheLaterRegistrationWinning() {
        val resolver = ConfigResolver()
        // Each argument is wrapped in a Value and the call is evaluated by function name.
        fun call(name: String, vararg args: Any) = resolver.evaluate(Scope(), FunctionCall(name, ArrayList(args.map { Value(it) }))).value
        assertEquals("HI", call("upper", "hi"))
        assertEquals(2, call("length", "hi"))
        // A handler registered later for UPPER replaces the built-in one, so upper now answers
        // mine.
        resolver.registerHandlers(object : FunctionHandler(FunctionName.UPPER) {
            override fun evaluate(name: String, scope: Scope, args: ArrayList<Value>) = Value("mine")
        })
        assertEquals("mine", call("upper", "hi"))
        // An unregistered name such as trim throws IllegalArgumentException.
        assertTrue(runCatching { call("trim", "x") }.exceptionOrNull() is IllegalArgumentException)
        val plain = Value(3)
        // A plain Value evaluates to itself, the same instance.
        assertSame(plain, resolver.evaluate(Scope(), plain))

        val options = ClientOptions()
        // The two providers feed the context and the options into the ClientInstance built by get.
        val instance = ConfigResolver(provider.ValueProvider { context }, provider.ValueProvider { options }).get() as ClientInstance
        assertSame(options, instance.options)
    }

    @Test
    fun readFlagLoadsPrefixesInBulkQueriesOthersAndCachesUntilAChange() {
        // Keys under the measurement. prefix are loaded by one bulk /prefix query. Other keys are
        // queried one at a time and then cached, so the second read of other issues no query.
        // measurement.c, absent from the bulk load, reads null without any query.
        SettingsSupplier.instance = SettingsCache("measurement.")
        Robolectric.setupContentProvider(SettingsHost::class.java, "com.google.android.gsf.gservices")
        SettingsHost.values.putAll(mapOf("measurement.a" to "1", "measurement.b" to "2", "other" to "x"))
        val holder = ContextHolder(context)
        fun read(key: String) = ConfigResolver(holder, key).readFlag()
        assertEquals(listOf("1", "2", "x", "x", null), listOf(read("measurement.a"), read("measurement.b"), read("other"), read("other"), read("measurement.c")))
        assertEquals(listOf("/prefix:measurement.", ":other"), SettingsHost.queries)
        SettingsHost.values["other"] = "y"
        // A change notification on the settings uri drops the cache, so the next read of other
        // sees y.
        context.contentResolver.notifyChange(SettingsUris.contentUri, null)
        assertEquals("y", read("other"))
    }

    @Test
    fun flagPreferencesOpenOnceAndReadersReadThem() {
        val prefs = FlagPreferences.getPreferences(context)
        // The second call returns the same preferences instance.
        assertSame(prefs, FlagPreferences.getPreferences(context))
        context.getSharedPreferences("google_sdk_flags", Context.MODE_PRIVATE).edit()
            .putBoolean("b", true).putString("s", "v").putLong("l", 9L).commit()
        // Each reader returns the stored value, or its default, d here, for a missing key.
        assertEquals(listOf<Any?>(true, "v", 9L, "d"), listOf(PreferenceReader(prefs, "b", false, 0).call(), PreferenceReader(prefs, "s", null, 1).call(),
            LongPreferenceReader(prefs, "l", 0L).call(), PreferenceReader(prefs, "missing", "d", 1).call()))
        val store = ValueStore().apply { values["a"] = 1 }
        // FlagSupplier with 1 takes a snapshot, so setting the store's a to 2 afterwards leaves 1
        // in the snapshot.
        val snapshot = FlagSupplier(1, store).call() as ValueSnapshot
        store.values["a"] = 2
        assertEquals(1, snapshot.values["a"])
        val properties = PropertyStore().apply { properties["p"] = "q" }
        assertEquals("q", (FlagSupplier(2, properties).call() as ValueSnapshot).values["p"])
    }
}
