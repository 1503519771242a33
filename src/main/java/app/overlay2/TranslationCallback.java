/*
 * Listener for a TranslateTask started from the accessibility service. onStart shows the progress
 * bar. onSuccess writes the translation into the output view, records the source text and shows
 * the content layout. onError only hides the progress bar, and both outcomes clear the service's
 * isTranslating flag.
 */
package app.overlay2;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.accessibiltyService_chatTranslator;

import kotlin.jvm.internal.Intrinsics;
import translation.TranslateTask;

public final class TranslationCallback implements TranslateTask.Listener {
    public final ProgressBar progressBar;
    public final String text;
    public final accessibiltyService_chatTranslator translator;
    public final TextView outputView;

    public TranslationCallback(ProgressBar progressBar, accessibiltyService_chatTranslator service, String text, TextView output) {
        this.progressBar = progressBar;
        this.translator = service;
        this.text = text;
        this.outputView = output;
    }

    @Override
    public final void onStart() {
        ProgressBar progressBar = this.progressBar;
        Intrinsics.checkNotNull(progressBar);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess(String translated) {
        accessibiltyService_chatTranslator translator = this.translator;
        // The source text, not the translation, is what becomes lastTranslatedText.
        translator.lastTranslatedText = this.text;
        translator.isTranslating = false;
        TextView output = this.outputView;
        Intrinsics.checkNotNull(output);
        // onSuccess changes views directly, so it must be called on the main thread.
        output.setText(translated);
        ProgressBar progress = this.progressBar;
        Intrinsics.checkNotNull(progress);
        progress.setVisibility(View.GONE);
        View contentLayout = this.translator.contentLayout;
        Intrinsics.checkNotNull(contentLayout);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onError(Exception error) {
        accessibiltyService_chatTranslator translator = this.translator;
        translator.isTranslating = false;
        // Unlike onSuccess, the view change is posted to the service's main handler, so this may
        // be called from another thread; the output view and lastTranslatedText keep their old
        // values.
        Handler mHandler = translator.mainHandler;
        Intrinsics.checkNotNull(mHandler);
        mHandler.post(() -> this.progressBar.setVisibility(View.GONE));
    }
}
