/*
 * Exercises the translate screen: choosing languages on its two spinners, running translations
 * against the test server, copy, share and clear, speech input and reading aloud. Spinner
 * positions come from LanguageConfig.languageNames, and FirstScreenTest.pick selects an item. The
 * last test checks that a swapped language pair is saved when the screen stops and restored by a
 * new instance.
 */
package com.ixdavia.voicetranslator.cameratranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.translateScreen_chatTranslator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import config.LanguageConfig;

@RunWith(RobolectricTestRunner.class)
public class TranslateScreenTest {
    ActivityController<translateScreen_chatTranslator> controller;
    translateScreen_chatTranslator screen;

    @Before
    public void start() throws Exception {
        Hosts.translationServer();
        controller = Robolectric.buildActivity(translateScreen_chatTranslator.class).setup();
        screen = controller.get();
    }

    int index(String name) {
        // Gives -1 for a name that is not in the list.
        return Arrays.asList(LanguageConfig.languageNames).indexOf(name);
    }

    void translate(String text, String source, String target) throws InterruptedException {
        FirstScreenTest.pick(screen.findViewById(R.id.spSource), index(source));
        // Positions on the result spinner run one behind languageNames; for example, a target at
        // index 5 in the names is picked as item 4.
        FirstScreenTest.pick(screen.findViewById(R.id.spResult), index(target) - 1);
        screen.getSourceText().setText(text);
        screen.findViewById(R.id.ivRun).performClick();
    }

    @Test
    public void translatesThroughTheServer() throws Exception {
        Hosts.network(true);
        translate("hello world", "English", "Spanish");
        // The translation finishes off the main thread, so the test waits for non-empty result
        // text before checking it.
        Hosts.await(() -> screen.getResultText().getText().length() > 0);
        assertEquals("hola Mundo", screen.getResultText().getText().toString());
        assertEquals(View.VISIBLE, screen.getResultContainer().getVisibility());
        assertEquals("Spanish", ((android.widget.TextView) screen.findViewById(R.id.tvLangR)).getText().toString());

        translate("hello", "English", "Japanese");
        // No toast is shown after the successful first translation, so the first non-null toast is
        // the failure message built from the server's status and error text.
        Hosts.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Translation failed: translation failed (400): unsupported language pair", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankInputDoesNothingAndNoNetworkIsTold() throws Exception {
        Hosts.network(true);
        // Whitespace counts as blank: no toast, and the result area keeps its starting INVISIBLE
        // state. The blank case runs with the network on, so the no-network toast comes only from
        // the second call.
        translate("   ", "English", "Spanish");
        assertNull(ShadowToast.getLatestToast());
        assertEquals(View.INVISIBLE, screen.getResultContainer().getVisibility());
        Hosts.network(false);
        translate("hello", "English", "Spanish");
        assertEquals("Please turn on Internet to Translate", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyShareAndClear() {
        screen.getResultText().setText("hola Mundo");
        screen.getResultContainer().setVisibility(View.VISIBLE);
        screen.findViewById(R.id.ivCopy).performClick();
        assertEquals("hola Mundo", screen.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        screen.findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent, so the shared text is read from the inner
        // intent in EXTRA_INTENT.
        assertEquals("hola Mundo", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        screen.getSourceText().setText("hello");
        screen.findViewById(R.id.ivClear).performClick();
        assertEquals("", screen.getSourceText().getText().toString());
        screen.findViewById(R.id.ivClearOutput).performClick();
        assertEquals("", screen.getResultText().getText().toString());
        assertEquals(View.INVISIBLE, screen.getResultContainer().getVisibility());
    }

    @Test
    public void voiceInputFillsTheField() {
        screen.findViewById(R.id.ivSpeak).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        // Two recognition candidates are returned; the screen must use only the first one.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("good morning", "good mourning")));
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, result);
        assertEquals("good morning", screen.getSourceText().getText().toString());
    }

    @Test
    public void readAloudSpeaksTheTranslationOrSaysThereIsNothing() {
        screen.findViewById(R.id.ivVolume).performClick();
        // Pressing read-aloud with no result text gives this toast instead of speaking.
        assertEquals("Something problem", ShadowToast.getTextOfLatestToast());
        screen.getResultText().setText("hola Mundo");
        screen.findViewById(R.id.ivVolume).performClick();
        // The engine is read after the second click, once the screen has created it. The test
        // fires onInit itself, and the text must be spoken once init reports SUCCESS.
        ShadowTextToSpeech tts = shadowOf(screen.getTextToSpeech());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("hola Mundo", tts.getLastSpokenText());
    }

    @Test
    public void languagesAreSwappedSavedOnPauseAndRestoredOnResume() {
        FirstScreenTest.pick(screen.findViewById(R.id.spSource), index("French"));
        FirstScreenTest.pick(screen.findViewById(R.id.spResult), index("Italian") - 1);
        // After the swap the source is Italian and the target is French; stopping the screen saves
        // that pair, so the new instance must start with "it" and "fr".
        screen.findViewById(R.id.ivSwap).performClick();
        controller.pause().stop();
        translateScreen_chatTranslator next = Robolectric.buildActivity(translateScreen_chatTranslator.class).setup().get();
        assertEquals("it", next.getSourceLanguage().code);
        assertEquals("fr", next.getResultLanguage().code);
    }
}
