/*
 * Robolectric tests for the translator's accessibility service. The service shows a bubble
 * overlay, reads the text of the active window's node under it, and shows the translation in a
 * result overlay. connect prepares the first screen and its languages, creates the service and
 * calls onServiceConnected by reflection. Helpers send touches to the bubble's root view, set the
 * active window's text and ask the window manager which overlays are attached. The mode, start
 * button and languages are static, so tests set or read them directly.
 */
package com.ixdavia.voicetranslator.cameratranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.firstScreen_chatTranslator;
import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.accessibiltyService_chatTranslator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import language.KeyBoardSettingsCompanion;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityServiceTest {
    accessibiltyService_chatTranslator service;

    @Before
    public void connect() throws Exception {
        Hosts.translationServer();
        FirstScreenTest.setAccessibility(true);
        Robolectric.buildActivity(firstScreen_chatTranslator.class).setup();
        firstScreen_chatTranslator.sourceLanguage = new KeyBoardSettingsCompanion("English", "en", 0);
        firstScreen_chatTranslator.targetLanguage = new KeyBoardSettingsCompanion("Spanish", "es", 0);
        service = Robolectric.buildService(accessibiltyService_chatTranslator.class).create().get();
        // onServiceConnected is protected in AccessibilityService, so the test reaches it by
        // reflection to bring up the bubble.
        Method connected = AccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service);
    }

    /** The system destroys the service when it is turned off. */
    @After
    public void disconnect() {
        service.onDestroy();
    }

    boolean shown(View window) {
        // An overlay counts as shown while the service's window manager still holds its view.
        return FirstScreenTest.views(service.getSystemService(WindowManager.class)).contains(window);
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        service.searchLayout.findViewById(R.id.mainRoot).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Another app's window: one node whose text lies under the bubble's probe point. */
    void screenShows(String text) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        // Bounds 0 to 400 cover every point the tests touch, so the node lies under the bubble
        // throughout a drag.
        node.setBoundsInScreen(new Rect(0, 0, 400, 400));
        node.setText(text);
        shadowOf(service).setRootInActiveWindow(node);
    }

    @Test
    public void bubbleShowsOnConnectAndTheStartButtonTogglesIt() {
        assertEquals("search", accessibiltyService_chatTranslator.mode);
        assertTrue(shown(service.searchLayout));
        assertEquals(R.drawable.accessibility_on_chat_translator, shadowOf(firstScreen_chatTranslator.startButton.getDrawable()).getCreatedFromResId());
        firstScreen_chatTranslator.startButton.performClick();
        // The click is handled through the main looper, so the looper is idled before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals("null", accessibiltyService_chatTranslator.mode);
        assertFalse(shown(service.searchLayout));
        assertEquals(R.drawable.accessibility_off_chat_translator, shadowOf(firstScreen_chatTranslator.startButton.getDrawable()).getCreatedFromResId());
        // is_overlay carries the mode being left: null brings the bubble back, while search, sent
        // by toggle, hides it.
        LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent("screen_translate").putExtra("is_overlay", "null"));
        ShadowLooper.idleMainLooper();
        assertTrue(shown(service.searchLayout));
    }

    @Test
    public void draggingOverTextTranslatesItOnce() throws Exception {
        Hosts.network(true);
        screenShows("hello world");
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        assertTrue(shown(service.resultLayout));
        touch(MotionEvent.ACTION_MOVE, 140, 120);
        // Moving from (100,100) to (140,120) shifts the bubble 40 in x, and the result window sits
        // 270 left of it: 40 - 270 = -230.
        assertEquals(140 - 100, service.getSearchParams().x);
        assertEquals(140 - 100 - 270, service.getResultParams().x);
        Hosts.await(() -> service.getStatusText().getText().length() > 0);
        assertEquals("hola Mundo", service.getStatusText().getText().toString());

        // A move over the same text must not translate again, so the cleared status stays empty
        // after 200 ms.
        service.getStatusText().setText("");
        touch(MotionEvent.ACTION_MOVE, 150, 120);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals("", service.getStatusText().getText().toString());

        // New text and a new target start another request; once isTranslating clears, the progress
        // bar is gone.
        screenShows("hello there");
        firstScreen_chatTranslator.targetLanguage = new KeyBoardSettingsCompanion("Japanese", "ja", 0);
        touch(MotionEvent.ACTION_MOVE, 160, 120);
        Hosts.await(() -> !service.isTranslating);
        assertEquals(View.GONE, service.getProgressBar().getVisibility());

        // With the network off the message appears at once.
        Hosts.network(false);
        touch(MotionEvent.ACTION_MOVE, 170, 120);
        assertEquals("please connect to internet", service.getStatusText().getText().toString());
    }

    @Test
    public void copyAndCrossOnTheResultWindow() {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // The copy button puts the status text, trimmed, on the clipboard.
        service.getStatusText().setText(" hola Mundo ");
        service.resultLayout.findViewById(R.id.copyText).performClick();
        assertEquals("hola Mundo", service.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        service.resultLayout.findViewById(R.id.cross).performClick();
        assertFalse(shown(service.resultLayout));
    }

    /** A window manager that refuses the overlay windows, as one does for a token gone stale. */
    @Implements(className = "android.view.WindowManagerImpl", isInAndroidSdk = false)
    public static class RefusingWindows extends ShadowWindowManagerImpl {
        static boolean refuse;

        @Implementation
        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            // While refuse is set, every overlay addView fails with BadTokenException.
            if (refuse) {
                throw new WindowManager.BadTokenException();
            }
            super.addView(view, params);
        }
    }

    @Test
    @Config(shadows = RefusingWindows.class)
    public void aRefusedResultWindowLetsTheDragGo() {
        RefusingWindows.refuse = true;
        try {
            ShadowLooper.idleMainLooper();
            long now = SystemClock.uptimeMillis();
            service.searchLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            service.searchLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 45, 25, 0));
            // When the result window can't be added, the drag is dropped and the search overlay
            // counts as not shown.
            assertFalse(service.isSearchOverlayShown);
        } finally {
            // refuse is static, so it is reset here to keep it from reaching other tests.
            RefusingWindows.refuse = false;
        }
    }

    @Test
    public void theToggleOutlivesAnInterruptAndOnlyTheConnectedServiceAnswersIt() throws Exception {
        // After onInterrupt the broadcast still toggles the bubble off.
        service.onInterrupt();
        toggle();
        assertFalse(shown(service.searchLayout));

        // After a reconnect, the toggle hides the new bubble and sets the mode to the string null.
        service.onDestroy();
        connect();
        View bubble = service.searchLayout;
        toggle();
        assertEquals("null", accessibiltyService_chatTranslator.mode);
        assertFalse(shown(bubble));
    }

    void toggle() {
        LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent("screen_translate").putExtra("is_overlay", "search"));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void overlaysGiveWayToTheArrowAndTheArrowBringsTheBubbleBack() {
        // A tap with no drag, then 9 seconds idle, switches to slide mode: both overlays go and
        // the arrow window shows.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals("slide", accessibiltyService_chatTranslator.mode);
        assertFalse(shown(service.resultLayout));
        assertFalse(shown(service.searchLayout));
        assertTrue(shown(service.slideLayout));
        // Four more seconds leave the arrow at half alpha, and clicking lay_four restores search
        // mode and the bubble.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        View arrow = service.slideLayout.findViewById(R.id.arrow_img);
        assertEquals(0.5f, arrow.getAlpha(), 0f);
        service.slideLayout.findViewById(R.id.lay_four).performClick();
        assertEquals("search", accessibiltyService_chatTranslator.mode);
        assertTrue(shown(service.searchLayout));
    }
}
