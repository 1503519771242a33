/*
 * Runs one deferred action chosen by kind, casting the payload to the branch's type. Kind 0
 * restores app locales once: if the AppCompat locales holder component is not yet enabled, it
 * reads the current app locales. When those are empty, it applies the tags from LocaleStorage,
 * either through the framework locale object on API 33+ or by replacing the shared list and
 * refreshing each live delegate. It then enables the component. Kind 5 either starts the policy
 * thread or shows a consent dialog, and the other kinds forward to one call on the payload.
 */
package app.delegate;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.i1_2;
import androidx.core.os.LocaleListCompat;

import app.clicks.ConsentClickListener;
import app.items.SpinnerItemListener;
import app.listeners.PolicyThread;
import app.overlay.ClearableInput;
import app.tasks.TaskItem;

import com.ixdavia.voicetranslator.cameratranslator.R;
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.splashScreen_chatTranslator;
import com.ixdavia.voicetranslator.cameratranslator.translatorKeyboard_chatTranslator.KeyBoardSettingScreen_chatTranslator;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public final class SwitchRunnable implements Runnable {

    public final Object payload;
    public final int kind;

    /**
     * Kinds outside 0 to 5 fall to the default branch, which expects the keyboard settings screen
     * as payload.
     */
    public SwitchRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }



    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Apply the stored locales when none are set, then enable the holder service so this runs once
                Context context = (Context) payload;
                // The component's enabled state serves as a persisted marker that the restore
                // already ran.
                final ComponentName cn = new ComponentName(context,
                        "androidx.appcompat.app.AppLocalesMetadataHolderService");
                final PackageManager pm = context.getPackageManager();
                // The default, never-set state also counts as not enabled, so the first run on a
                // fresh install goes through the restore.
                if (pm.getComponentEnabledSetting(cn)
                        != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {

                    ActivityDelegate.appContext = context;
                    LocaleListCompat currentAppLocales;
                    // On API 33+, a null framework locale object is treated as an empty list,
                    // which lets the restore below run.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        Object localeManager = ActivityDelegate.getFrameworkLocales();
                        if (localeManager != null) {
                            LocaleList currentList = ActivityDelegate.LocaleApi.getLocales(localeManager);
                            currentAppLocales = LocaleListCompat.wrap(currentList);
                        } else {
                            currentAppLocales = LocaleListCompat.getEmptyLocaleList();
                        }
                    } else {
                        // Older releases keep the locales in a static field, and null there also
                        // counts as empty.
                        currentAppLocales = ActivityDelegate.appLocales;
                        if (currentAppLocales == null) {
                            currentAppLocales = LocaleListCompat.getEmptyLocaleList();
                        }
                    }

                    // Only an empty current list triggers the restore, so locales already chosen
                    // are never overwritten. For example, a current list of "fr" skips straight to
                    // enabling the component.
                    if (currentAppLocales.isEmpty()) {
                        LocaleListCompat storedLocales =
                                LocaleListCompat.forLanguageTags(LocaleStorage.readTags(context));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                            Object frameworkLocale = ActivityDelegate.getFrameworkLocales();
                            if (frameworkLocale != null) {

                                // The stored list goes through its tag string to become a platform
                                // LocaleList.
                                LocaleList frameworkLocales =
                                        ActivityDelegate.LocaleTags.toLocaleList(storedLocales.toLanguageTags());

                                ActivityDelegate.LocaleApi.setLocales(frameworkLocale,
                                        frameworkLocales);
                            }
                        } else {

                            // When the stored list already matches, the lock and the delegate
                            // refresh are skipped.
                            if (!storedLocales.equals(ActivityDelegate.appLocales)) {

                                // The list is swapped and the delegates are walked under the same
                                // lock, so other holders of the lock see a consistent state.
                                synchronized (ActivityDelegate.appLocalesLock)
                                {

                                    ActivityDelegate.appLocales = storedLocales;

                                    Iterator<WeakReference<ActivityDelegate>> it =
                                            ActivityDelegate.activeDelegates.iterator();
                                    while (it.hasNext()) {
                                        ActivityDelegate delegate = it.next().get();
                                        // Weak references to collected delegates return null and
                                        // are skipped, not removed.
                                        if (delegate != null) {
                                            delegate.refreshLocales();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // DONT_KILL_APP keeps the process running. From now on the check above fails,
                    // so later runs skip the restore.
                    pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                }
                // The flag is set on every path, including when the component was already enabled.
                ActivityDelegate.localesInitialized = true;
                break;
            case 1:
                ((i1_2) payload).a();
                break;
            case 2:
                ((androidx.emoji2.text.m_2.b_2) payload).c();
                break;
            case 3:
                TaskItem item = (TaskItem) payload;
                // The work is handed to the item's own executor, so it runs there and not on the
                // caller's thread.
                item.executor.submit(new SpinnerItemListener(4, item));
                break;
            case 4:
                ClearableInput ci = (ClearableInput) payload;
                ci.setClearButtonVisible(true);
                break;
            case 5:
                // Start directly once the policy is accepted and overlays are allowed, else show the policy dialog
                final splashScreen_chatTranslator splash = (splashScreen_chatTranslator) payload;
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(splash);
                boolean isAccepted = sharedPref.getBoolean("policy", false);
                // Both a stored acceptance and the overlay permission are required. For example,
                // if acceptance is stored but the permission was revoked, the dialog is shown
                // again.
                if (isAccepted && Settings.canDrawOverlays(splash)) {
                    PolicyThread policyThread = new PolicyThread(splash);
                    policyThread.start();
                    break;
                } else {
                    try {
                        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(splash);
                        // Being non-cancelable keeps Back and outside taps from dismissing the
                        // consent dialog.
                        builder.setCancelable(false);
                        LayoutInflater inflater = splash.getLayoutInflater();
                        // The view is inflated with a null parent because the dialog supplies its
                        // own container.
                        View inflatedView = inflater.inflate(R.layout.privacy_plc_dialog_ai_chat_translator, null);
                        builder.setView(inflatedView);
                        TextView linkTextView = inflatedView.findViewById(R.id.linkTextView);
                        View button = inflatedView.findViewById(R.id.btn_start);
                        final CheckBox checkBox = inflatedView.findViewById(R.id.checkBox);
                        // LinkMovementMethod makes links in the text view clickable.
                        linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        // The start button's handling, including the checkbox state, is done by
                        // the consent listener.
                        button.setOnClickListener(new ConsentClickListener(checkBox, 1, splash));
                        // Stored on the splash screen so other code can reach the dialog.
                        splash.splashDialog = builder.create();
                        Window window = splash.splashDialog.getWindow();
                        // A transparent window background lets the layout's own shape show.
                        window.setBackgroundDrawableResource(android.R.color.transparent);
                        splash.splashDialog.cancel();
                        splash.splashDialog.setCancelable(false);
                        splash.splashDialog.show();

                    } catch (WindowManager.BadTokenException e) {
                        // An invalid window token, such as when the splash screen is already
                        // finishing, means the dialog is skipped without error.
                        break;
                    }
                }
                break;
            default:
                KeyBoardSettingScreen_chatTranslator settingsScreen = (KeyBoardSettingScreen_chatTranslator) payload;
                ComponentName.unflattenFromString(Settings.Secure.getString(settingsScreen.getContentResolver(), "default_input_method"));
                settingsScreen.refreshKeyboardSettings();

                break;
        }
    }
}
