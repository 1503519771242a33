/*
 * Adapter for the crop service's language picker, one row per LanguageItem. Each row's click
 * handler works through the crop service's static fields (its label, window manager, overlay view,
 * recognised text, output view and progress bar), so the service must have set them before any row
 * is tapped. Only the chosen item's name is saved; its code goes straight to the new translation.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdavia.voicetranslator.cameratranslator.R;
import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.cropScreenService_chatTranslator;

import java.util.ArrayList;

import app.callbacks.ServiceCallback;
import language.LanguagePrefs;
import model.LanguageItem;
import translation.TextRecognitionHelper;

/**
 * Rows of the crop service's language picker. A pick becomes the target language, shows in sLang,
 * closes the picker and translates the recognised text again.
 */
public final class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.Holder> {
    /**
     * The service is used only as the Context for saving the preference.
     */
    public final cropScreenService_chatTranslator service;
    /**
     * Row positions index this list directly, so it must not change without the adapter being
     * notified.
     */
    public final ArrayList<LanguageItem> items;
    public final ServiceCallback callback;

    /**
     * Nothing here uses the callback; it is only stored.
     */
    public LanguageAdapter(cropScreenService_chatTranslator service, ArrayList<LanguageItem> items, ServiceCallback callback) {
        this.service = service;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with parent but attachToRoot false lets the row keep its layout params while
        // RecyclerView attaches it itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.language_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The listener captures this item, so a recycled holder gets a fresh listener on every
        // bind.
        LanguageItem item = items.get(position);
        holder.name.setText(item.name);
        holder.itemView.setOnClickListener(v -> {
            // The name is saved rather than the code; the keyboard service later turns the name
            // back into a code through its position in LanguageConfig.
            LanguagePrefs.saveTargetLanguage(service, item.name);
            cropScreenService_chatTranslator.languageView.setText(item.name);
            // The picker overlay is removed before translating, so the result shows without it on
            // top.
            cropScreenService_chatTranslator.windowManager.removeView(cropScreenService_chatTranslator.overlayView);
            // The recognised text is translated again into item.code, with the source left for the
            // task to detect.
            TextRecognitionHelper.TextRecognizer.translateText(cropScreenService_chatTranslator.recognizedText,
                    cropScreenService_chatTranslator.translatedTextView, cropScreenService_chatTranslator.progressBar, item.code);
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, and no click can happen.
        return items.size();
    }

    /**
     * Holds the row's name view so that binding does not look it up again.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView name;

        public Holder(View view) {
            super(view);
            name = view.findViewById(R.id.languageName);
        }
    }
}
