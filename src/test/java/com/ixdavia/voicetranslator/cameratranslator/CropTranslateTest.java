/*
 * Drives the crop-to-translate flow end to end using native graphics and the CaptureDevice
 * shadows. Setup switches the overlay on from the crop screen, answers the capture-consent request
 * with RESULT_OK, and builds the service from the intent the screen started. Tests then act on the
 * service's overlay windows, checking presence through the window manager's list of added views.
 * screenShows paints text into the fake screen that capture reads. Many checks go through static
 * fields of the service and screen classes, which outlive a single test.
 */
package com.ixdavia.voicetranslator.cameratranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.cropToTranslateScreen_chatTranslator;
import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.cropScreenService_chatTranslator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import config.LanguageConfig;
import language.LanguagePrefs;

/**
 * Native graphics make Canvas drawing and bitmap decoding produce real pixels, which text reading
 * on the captured frame needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {CaptureDevice.ManagerShadow.class, CaptureDevice.ProjectionShadow.class, CaptureDevice.ReaderShadow.class})
public class CropTranslateTest {
    cropToTranslateScreen_chatTranslator screen;
    // Kept so a test can destroy the service and run its onDestroy.
    ServiceController<cropScreenService_chatTranslator> controller;
    cropScreenService_chatTranslator service;

    /** From the crop screen: overlay allowed, capture consent given, the service it starts runs. */
    @Before
    public void start() throws Exception {
        Hosts.translationServer();
        // Reports an active Wi-Fi network so translation requests are made.
        Hosts.network(true);
        // With overlays allowed, the toggle click goes on to the consent request fetched two lines
        // below.
        ShadowSettings.setCanDrawOverlays(true);
        // The static flag carries over between tests. False makes the toggle take its start
        // branch; the last test sets it true to reach the stop branch.
        cropScreenService_chatTranslator.isRunning = false;
        screen = Robolectric.buildActivity(cropToTranslateScreen_chatTranslator.class).setup().get();
        screen.findViewById(R.id.overlayToggle).performClick();
        // The consent answer carries the action "consent", which the first test finds again in
        // projectionIntent.
        ShadowActivity.IntentForResult consent = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(consent.intent, Activity.RESULT_OK, new Intent("consent"));
        Intent started = shadowOf(screen).getNextStartedService();
        // Robolectric does not run started services, so the service is built from the recorded
        // intent and onStartCommand is called by hand with startId 1.
        controller = Robolectric.buildService(cropScreenService_chatTranslator.class, started).create().startCommand(0, 1);
        service = controller.get();
    }

    // True while the window is among the views added to the service's window manager and not yet
    // removed.
    boolean shown(View window) {
        return FirstScreenTest.views(service.getSystemService(WindowManager.class)).contains(window);
    }

    void tap(View view) {
        // Down then up at the same point (5,5), so handlers see a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The screen shows the text at its top. */
    DisplayMetrics screenShows(String text) {
        DisplayMetrics metrics = service.getResources().getDisplayMetrics();
        CaptureDevice.screen = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        byte[] png = ImageTranslateTest.picture(text);
        // Scales the 640×160 picture to a top band of full width and width/4 height, keeping its
        // 4:1 ratio. For a 480 px wide screen the band is 480×120.
        new Canvas(CaptureDevice.screen).drawBitmap(BitmapFactory.decodeByteArray(png, 0, png.length), null,
                new android.graphics.Rect(0, 0, metrics.widthPixels, metrics.widthPixels / 4), null);
        return metrics;
    }

    /** The user drags a rectangle over the text in the crop view. */
    void captured(String text) {
        DisplayMetrics metrics = screenShows(text);
        View crop = service.resultView.findViewById(R.id.draggingLayout);
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The drag ends at full width and y=160, which covers the text band while the screen is at
        // most 640 px wide.
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, metrics.widthPixels, 160, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, metrics.widthPixels, 160, 0));
        // Runs posted tasks, including the frame callback that CaptureDevice posts from
        // createVirtualDisplay.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startShowsTheScannerAndPostsTheNotification() {
        assertEquals("consent", cropScreenService_chatTranslator.projectionIntent.getAction());
        assertTrue(shown(service.scannerView));
        assertEquals("Translate on Screen", shadowOf(shadowOf(service).getLastForegroundNotification()).getContentTitle());
        // While the service runs, the toggle icon shows the "off" drawable; the last test checks
        // it returns to "on".
        assertEquals(R.drawable.overlay_off_chat_translator, shadowOf(cropToTranslateScreen_chatTranslator.overlayToggleIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void scannerTapOpensTheCropViewAndItsCloseBringsTheScannerBack() {
        tap(service.scannerView.findViewById(R.id.mainRootOne));
        assertTrue(shown(service.resultView));
        assertFalse(shown(service.scannerView));
        service.resultView.findViewById(R.id.removeView).performClick();
        assertFalse(shown(service.resultView));
        assertTrue(shown(service.scannerView));
    }

    @Test
    public void draggedRectangleIsCapturedReadTranslatedCopiedAndRetranslated() throws Exception {
        // Set before capture so the language label of the translation window reads English.
        LanguagePrefs.saveTargetLanguage(service, "English");
        tap(service.scannerView.findViewById(R.id.mainRootOne));
        captured("HELLO WORLD");
        View window = service.translationView;
        assertTrue(shown(window));
        assertEquals("HELLO WORLD", ((TextView) window.findViewById(R.id.oText)).getText().toString());
        assertEquals("English", cropScreenService_chatTranslator.languageView.getText().toString());
        // Hosts.await polls for up to 10 s until the progress bar is gone.
        Hosts.await(() -> cropScreenService_chatTranslator.progressBar.getVisibility() == View.GONE);

        window.findViewById(R.id.copyData).performClick();
        ClipboardManager clipboard = service.getSystemService(ClipboardManager.class);
        assertEquals("HELLO WORLD", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        window.findViewById(R.id.languageLayout).performClick();
        RecyclerView rows = cropScreenService_chatTranslator.overlayView.findViewById(R.id.language_recyclerView);
        // The adapter position equals the index in LanguageConfig.languageNames. An absent name
        // gives -1, and the view-holder lookup then returns null.
        int spanish = Arrays.asList(LanguageConfig.languageNames).indexOf("Spanish");
        rows.scrollToPosition(spanish);
        // An explicit measure and layout at 400×800 makes RecyclerView bind rows around the
        // scrolled position; without it the view holder for that position is not found.
        rows.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 400, 800);
        rows.findViewHolderForAdapterPosition(spanish).itemView.performClick();
        assertFalse(shown(cropScreenService_chatTranslator.overlayView));
        assertEquals("Spanish", LanguagePrefs.getTargetLanguage(service));
        // Picking a language closes the list and translates again. "HOLA Mundo" is the reply the
        // test server gives for Spanish.
        Hosts.await(() -> cropScreenService_chatTranslator.translatedTextView.getText().toString().equals("HOLA Mundo"));
        assertEquals("HOLA Mundo", cropScreenService_chatTranslator.translatedTextView.getText().toString());
        // copyIt copies the translation, while copyData above copied the recognised original.
        window.findViewById(R.id.copyIt).performClick();
        assertEquals("HOLA Mundo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        window.findViewById(R.id.closeView).performClick();
        assertFalse(shown(window));
        assertTrue(shown(service.scannerView));
    }

    @Test
    public void noTextFoundIsTold() {
        tap(service.scannerView.findViewById(R.id.mainRootOne));
        // An empty string leaves the band white with no text, so nothing can be read.
        captured("");
        assertEquals("text not detected", ShadowToast.getTextOfLatestToast());
        // The translation window still exists after a failed read; its copy button reports that
        // there is nothing to copy.
        service.translationView.findViewById(R.id.copyIt).performClick();
        assertEquals("no text found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTapOnTheCropViewSelectsNothing() {
        tap(service.scannerView.findViewById(R.id.mainRootOne));
        screenShows("HELLO WORLD");
        // A tap is a zero-size drag and must not start a capture, so translationView stays null
        // and the crop view stays up.
        tap(service.resultView.findViewById(R.id.draggingLayout));
        ShadowLooper.idleMainLooper();
        assertEquals(null, service.translationView);
        assertTrue(shown(service.resultView));
    }

    @Test
    public void crossOrToggleStopsTheServiceAndTheIconComesBack() {
        // Robolectric only records stopSelf; the controller then destroys the service explicitly
        // so that onDestroy clears isRunning and removes the scanner.
        service.scannerView.findViewById(R.id.cross_btn).performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertFalse(cropScreenService_chatTranslator.isRunning);
        assertFalse(shown(service.scannerView));
        assertEquals(R.drawable.overlay_on_chat_translator, shadowOf(cropToTranslateScreen_chatTranslator.overlayToggleIcon.getDrawable()).getCreatedFromResId());

        // Forcing the flag makes the toggle send stopService for the service class instead of
        // starting it.
        cropScreenService_chatTranslator.isRunning = true;
        screen.findViewById(R.id.overlayToggle).performClick();
        assertEquals(cropScreenService_chatTranslator.class.getName(), shadowOf(screen).getNextStoppedService().getComponent().getClassName());
    }
}
