/*
 * Click handler for the crop result window whose mode picks the action: mode 0 closes the result
 * window and puts the scanner back, and any other mode copies the translated text to the
 * clipboard. Both work on state held by the crop service, and the text is read from its static
 * translatedTextView.
 */
package app.overlay2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.cropScreenService_chatTranslator;

public final class TextCopyClickListener implements View.OnClickListener {
    public final int mode;
    public final cropScreenService_chatTranslator translator;

    public TextCopyClickListener(cropScreenService_chatTranslator service, int mode) {
        this.mode = mode;
        this.translator = service;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                cropScreenService_chatTranslator service = this.translator;
                // Clearing isCaptureReady before the swap lets the next tap on the scanner in
                // DragTouchListener open a fresh result window.
                service.isCaptureReady = false;
                service.windowManagerRef.removeView(service.resultView);
                service.windowManagerRef.addView(service.scannerView, service.layoutParams);
                return;
            default:
                Context context = this.translator;
                context.getClass();
                String trim = cropScreenService_chatTranslator.translatedTextView.getText().toString().trim();
                // The text is trimmed first, so whitespace-only output counts as empty and nothing
                // is copied.
                if (trim.equals("")) {
                    Toast.makeText(context.getApplicationContext(), "no text found", Toast.LENGTH_SHORT).show();
                    return;
                }
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData newPlainText = ClipData.newPlainText("copiedText", trim);
                // If there is no clipboard service, the method returns silently with no toast.
                if (clipboardManager == null || newPlainText == null) {
                    return;
                }
                clipboardManager.setPrimaryClip(newPlainText);
                Toast.makeText(context.getApplicationContext(), "text copied", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
