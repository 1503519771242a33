/*
 * Robolectric tests that drive small library helpers directly and check the state they leave
 * behind. Each test builds its objects by hand and runs a runnable, listener, callback or emit
 * once. It then asserts on fields, shared preferences or system services. The locale test runs its
 * runnable twice against the same stored preferences, LocaleManager and static ActivityDelegate
 * flag, so the second run sees what the first one left.
 */
package app

import android.app.LocaleManager
import android.content.ComponentName
import android.content.pm.PackageManager
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.appcompat.widget.i1_2
import app.coroutines.JobNodeBase
import app.coroutines.JobSupport
import app.coroutines.LanguageConfig
import app.coroutines.NodeList
import app.coroutines.Removed
import app.datastore.Data
import app.datastore.DataStoreFlowMapper
import app.datastore.Final
import app.datastore.ReadException
import app.delegate.ActionBarBase
import app.delegate.ActivityDelegate
import app.delegate.ActivityHost
import app.delegate.AppCompatBackCallback
import app.delegate.DeferredRunnable
import app.delegate.SavedStateSaver
import app.delegate.SwitchRunnable
import app.overlay.ClearTextHolder
import app.overlay.ClearableInput
import app.overlay.OverlayController
import app.overlay.OverlayTouchListener
import app.overlay.PasswordToggleHolder
import app.overlay.ViewClickListener
import app.tasks.TaskItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LibraryPartsTest {
    val context = RuntimeEnvironment.getApplication()

    @Test
    fun localeSyncAppliesStoredTagsOnce() {
        val holder = ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService")
        // commit writes synchronously, so the tag is stored before the runnable reads it.
        context.getSharedPreferences("app_locales", 0).edit().putString("tags", "es-ES").commit()
        // SwitchRunnable with 0 and a context is expected to apply the stored tags, enable the
        // holder component and set the static ActivityDelegate.localesInitialized flag.
        SwitchRunnable(0, context).run()
        val locales = context.getSystemService(LocaleManager::class.java)
        assertEquals("es-ES", locales.applicationLocales.toLanguageTags())
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.packageManager.getComponentEnabledSetting(holder))
        assertTrue(ActivityDelegate.localesInitialized)
        // Once the first run has set the flag, a second run with the stored tag fr is expected to
        // change nothing, so es-ES stays in place.
        context.getSharedPreferences("app_locales", 0).edit().putString("tags", "fr").commit()
        SwitchRunnable(0, context).run()
        assertEquals("es-ES", locales.applicationLocales.toLanguageTags())
    }

    @Test
    fun switchAndDeferredKindsReachTheirTargets() {
        // Values 1 to 4 each go with a different target type; each target records one call, and
        // the input shows its clear button.
        val widget = i1_2()
        SwitchRunnable(1, widget).run()
        val loader = androidx.emoji2.text.m_2.b_2()
        SwitchRunnable(2, loader).run()
        val item = TaskItem(Executors.newSingleThreadExecutor())
        SwitchRunnable(3, item).run()
        // The item's work runs on its own executor, so the test waits for that executor to drain
        // before reading loads.
        item.executor.shutdown()
        item.executor.awaitTermination(5, TimeUnit.SECONDS)
        val input = ClearableInput()
        SwitchRunnable(4, input).run()
        assertEquals(listOf(1, 1, 1, true), listOf(widget.runs, loader.loads, item.loads, input.clearButtonVisible))

        // DeferredRunnable with 0 stores the context in ActivityDelegate.appContext; with 2 it
        // closes a showing popup.
        DeferredRunnable(0, context).run()
        assertSame(context, ActivityDelegate.appContext)
        val controller = OverlayController(AutoCompleteTextView(context))
        controller.popupShowing = true
        DeferredRunnable(2, controller).run()
        assertEquals(false, controller.popupShowing)
    }

    @Test
    fun backCallbackTearsDownTheDelegateAndTheSaverSavesAnEmptyState() {
        val host = ActivityHost()
        // A restored entry under this key lets the test see that the back callback empties the
        // registry.
        host.savedStateOwner.registry.restored["androidx:appcompat"] = android.os.Bundle()
        AppCompatBackCallback(host).onBackPressed()
        assertTrue(host.delegate.subDecorInstalled && host.delegate.destroyed)
        assertTrue(host.savedStateOwner.registry.restored.isEmpty())
        assertTrue(SavedStateSaver(host).saveState().isEmpty)
    }

    @Test
    fun actionBarLayoutGravityIsReadKeptOrReset() {
        // Built with no attributes, the gravity defaults to CENTER_VERTICAL or START.
        assertEquals(Gravity.CENTER_VERTICAL or Gravity.START, ActionBarBase.ActionBarLayoutParams().gravity)
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.layout_width, "10px")
            .addAttribute(android.R.attr.layout_height, "10px").addAttribute(android.R.attr.layout_gravity, "bottom").build()
        val read = ActionBarBase.ActionBarLayoutParams(context, attrs)
        assertEquals(Gravity.BOTTOM, read.gravity)
        // Copying from another ActionBarLayoutParams keeps its gravity. Because Kotlin picks the
        // overload by static type, the cast on the next line uses the plain ViewGroup.LayoutParams
        // copy, which resets gravity to 0.
        assertEquals(Gravity.BOTTOM, ActionBarBase.ActionBarLayoutParams(read).gravity)
        assertEquals(0, ActionBarBase.ActionBarLayoutParams(read as ViewGroup.LayoutParams).gravity)
    }

    @Test
    fun endIconActions() {
        val field = EditText(context)
        field.setText("secret")
        // A ViewClickListener with 0 on a ClearTextHolder empties the field.
        ViewClickListener(0, ClearTextHolder(field)).onClick(field)
        assertEquals("", field.text.toString())

        field.setText("secret")
        field.transformationMethod = PasswordTransformationMethod.getInstance()
        // The caret sits at 3 before the toggle; removing the password transformation is expected
        // to leave it there.
        field.setSelection(3)
        ViewClickListener(2, PasswordToggleHolder(field)).onClick(field)
        assertEquals(null, field.transformationMethod)
        assertEquals(3, field.selectionEnd)

        val controller = OverlayController(AutoCompleteTextView(context))
        // A ViewClickListener with 1 opens the controller's popup.
        ViewClickListener(1, controller).onClick(field)
        assertTrue(controller.popupShowing)
        // This is an ACTION_UP at the origin. The second identical touch below checks that an
        // already closed popup stays closed.
        val up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0)
        OverlayTouchListener(0, controller).onTouch(field, up)
        assertEquals(false, controller.popupShowing)
        OverlayTouchListener(0, controller).onTouch(field, up)
        assertEquals(false, controller.popupShowing)
    }

    @Test
    fun jobNodeLeavesItsJob() {
        // When a node is its job's whole state, completing it leaves the job with
        // LanguageConfig.emptyState.
        val sole = object : JobNodeBase() {}
        sole.job = JobSupport(sole)
        sole.notifyCompletion()
        assertSame(LanguageConfig.emptyState, sole.job.state)

        // When the job holds a list, completion unlinks the node: the list's next points back to
        // the list and the node's next becomes a Removed marker.
        val list = NodeList()
        val node = object : JobNodeBase() {}
        list.addNext(node)
        node.job = JobSupport(list)
        node.notifyCompletion()
        assertSame(list, list.next)
        assertTrue(node.next is Removed)
    }

    @Test
    fun dataStoreMapperPassesDataAndRethrows() {
        val seen = mutableListOf<Any?>()
        // Data is unwrapped before reaching the collector, so Data(7) arrives as 7.
        val mapper = DataStoreFlowMapper(FlowCollector { seen.add(it) })
        runBlocking { mapper.emit(Data(7)) }
        assertEquals(listOf<Any?>(7), seen)
        val cause = IOException("disk")
        // ReadException rethrows its own cause, the very same IOException instance; Final is
        // expected to raise IllegalStateException.
        assertSame(cause, runCatching { runBlocking { mapper.emit(ReadException(cause)) } }.exceptionOrNull())
        assertTrue(runCatching { runBlocking { mapper.emit(Final()) } }.exceptionOrNull() is IllegalStateException)
    }
}
