/*
 * Runs the app's main screen: one spinner picks a source language from the full list and another
 * picks a target language from the same lists minus their first entry, three buttons open the
 * keyboard settings, OCR and crop screens, and two icons show the accessibility state. The chosen
 * languages sit in static KeyBoardSettingsCompanion fields. loadSavedLanguages fills them from
 * preferences and moves the spinners to match, and onPause writes them back, so each resume
 * restores what the last pause saved. onCreate must run first because it fills the static arrays
 * that the other methods index. onResume also rechecks the accessibility setting and asks for the
 * overlay permission while it is missing.
 */
package com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ixdavia.voicetranslator.cameratranslator.R;
import com.ixdavia.voicetranslator.cameratranslator.appContext_chatTranslator;
import com.ixdavia.voicetranslator.cameratranslator.translatorKeyboard_chatTranslator.KeyBoardSettingScreen_chatTranslator;
import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.accessibiltyService_chatTranslator;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.listeners.ClearClickListener;
import listeners.FirstScreenClickListener;
import app.listeners.MultiClickListener;
import listeners.OpenSettingsListener;
import listeners.ServiceEnabledClickListener;
import listeners.SourceLanguageListener;
import listeners.TargetLanguageListener;

import language.KeyBoardSettingsCompanion;
import language.LanguagePrefs;
import config.LanguageConfig;

public final class firstScreen_chatTranslator extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {

    public ImageView accServiceStatusImage;
    public androidx.appcompat.app.AlertDialog errorDialog;
    /**
     * Static, like startButton, so these views outlive this instance and can be reached from other
     * classes; onCreate reassigns them each time the activity is created.
     */
    public static TextView statusText;
    /**
     * Filled in onCreate as the full lists minus their first entry, so entry i here matches entry
     * i + 1 in languageArray, languageCodesArray and flagsArray.
     */
    public String[] targetLanguageCodes, targetLanguageNames;
    public int[] targetFlags;
    /**
     * Static selection state, written by loadSavedLanguages and onPause and read by the spinner
     * refresh methods.
     */
    public static KeyBoardSettingsCompanion targetLanguage, sourceLanguage;
    public MaterialSpinner targetSpinner;
    public MaterialSpinner sourceSpinner;
    /**
     * Parallel arrays: one index picks a language's name, code and flag together;
     * LanguageArrayHolder reads languageArray.
     */
    public static String[] languageArray, languageCodesArray;
    public static ImageView startButton;
    public androidx.appcompat.app.AlertDialog settingsDialog;
    public static int[] flagsArray;
    public androidx.appcompat.app.AlertDialog permissionDialog;

    public final void loadSavedLanguages() {
        try {
            String savedSourceLang = PreferenceManager.getDefaultSharedPreferences(this).getString("secondLang", "Auto Detect");
            // The position in the full name list also picks the code and flag from the parallel
            // arrays; a saved name that is absent gives -1, and the read at that index throws the
            // exception caught below.
            int sourceindex = Arrays.asList(LanguageArrayHolder.getLanguageArray()).indexOf(savedSourceLang);
            String[] strArr = languageCodesArray;
            if (strArr != null) {
                String sourceCode = strArr[sourceindex];
                int[] iArr = flagsArray;
                if (iArr != null) {
                    int sourceFlag = iArr[sourceindex];
                    Intrinsics.checkNotNull(savedSourceLang);
                    sourceLanguage = new KeyBoardSettingsCompanion(savedSourceLang, sourceCode, sourceFlag);
                    String targetLang = LanguagePrefs.getTargetLanguage(this);
                    // This index is into the shortened target lists, so a language at position 5
                    // in the full list is found here at 4.
                    int indexOf = Arrays.asList(targetLanguageNames).indexOf(targetLang);
                    String[] strArr2 = targetLanguageCodes;
                    if (strArr2 != null) {
                        String targetCode = strArr2[indexOf];
                        int[] iArr2 = targetFlags;
                        if (iArr2 != null) {
                            int targetflag = iArr2[indexOf];
                            Intrinsics.checkNotNull(targetLang);
                            targetLanguage = new KeyBoardSettingsCompanion(targetLang, targetCode, targetflag);
                            // Both spinners are refreshed only after both lookups succeed; if the
                            // target lookup throws, sourceLanguage has already been replaced but
                            // neither spinner moves.
                            refreshSourceSpinner();
                            refreshTargetSpinner();
                            return;
                        }
                        // Each throw null sits after Intrinsics.throwUninitializedPropertyAccessException, which is passed the field name; the
                        // null never reaches a caller as a value.
                        Intrinsics.throwUninitializedPropertyAccessException("rFlasgsArray");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("rCodeArray");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("flagsArray");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("languageCodesArray");
            throw null;
        } catch (ArrayIndexOutOfBoundsException ignored) {
            // A saved language that is not in the lists leaves the selection unchanged.
        }
    }

    public final void refreshSourceSpinner() {
        MaterialSpinner materialSpinner = sourceSpinner;
        Intrinsics.checkNotNull(materialSpinner);
        // The index is taken from the same full list that onCreate passes to setItems, so it
        // points at the matching spinner row.
        materialSpinner.setSelectedIndex(Arrays.asList(LanguageArrayHolder.getLanguageArray()).indexOf(sourceLanguage.name));
    }

    public final void refreshTargetSpinner() {
        MaterialSpinner materialSpinner = targetSpinner;
        Intrinsics.checkNotNull(materialSpinner);
        String[] strArr = targetLanguageNames;
        if (strArr != null) {
            materialSpinner.setSelectedIndex(Arrays.asList(strArr).indexOf(targetLanguage.name));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("rLangArray");
            throw null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_screen_ai_chat_translator);
        // Set here and again in onResume; the Application class sets it false at process start.
        appContext_chatTranslator.isAppActive = true;
        sourceSpinner = findViewById(R.id.spSource);
        targetSpinner = findViewById(R.id.spResult);
        startButton = findViewById(R.id.btnStart);
        accServiceStatusImage = findViewById(R.id.accServiceStatusImg);
        statusText = findViewById(R.id.textView);
        findViewById(R.id.keyboard).setOnClickListener(this);
        findViewById(R.id.translateViaOCR).setOnClickListener(this);
        findViewById(R.id.cropToTranslate).setOnClickListener(this);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(getResources().getString(R.string.app_name));
        String[] strArr = LanguageConfig.languageNames;
        languageArray = strArr;
        String[] strArr2 = LanguageConfig.languageCodes;
        languageCodesArray = strArr2;
        int[] iArr = LanguageConfig.languageFlags;
        flagsArray = iArr;
        // Target lists skip the first entry ("Auto Detect" is only valid as a source).
        String[] copyOfRange = Arrays.copyOfRange(strArr, 1, 102);
        Intrinsics.checkNotNullExpressionValue(copyOfRange, "copyOfRange(...)");
        targetLanguageNames = copyOfRange;
        String[] copyOfRange2 = Arrays.copyOfRange(strArr2, 1, 102);
        Intrinsics.checkNotNullExpressionValue(copyOfRange2, "copyOfRange(...)");
        targetLanguageCodes = copyOfRange2;
        int[] copyOfRange3 = Arrays.copyOfRange(iArr, 1, 102);
        Intrinsics.checkNotNullExpressionValue(copyOfRange3, "copyOfRange(...)");
        targetFlags = copyOfRange3;
        MaterialSpinner materialSpinner = sourceSpinner;
        Intrinsics.checkNotNull(materialSpinner);
        // The source spinner gets a copy of the full list, including its first entry.
        materialSpinner.setItems(Arrays.copyOf(LanguageArrayHolder.getLanguageArray(), LanguageArrayHolder.getLanguageArray().length));
        MaterialSpinner materialSpinner2 = targetSpinner;
        Intrinsics.checkNotNull(materialSpinner2);
        String[] strArr3 = targetLanguageNames;
        if (strArr3 != null) {
            materialSpinner2.setItems(Arrays.copyOf(strArr3, strArr3.length));
            MaterialSpinner materialSpinner3 = sourceSpinner;
            Intrinsics.checkNotNull(materialSpinner3);
            // The listeners are attached before loadSavedLanguages, so they are already in place
            // when that method sets the saved selections.
            materialSpinner3.setOnItemSelectedListener(new SourceLanguageListener(this));
            MaterialSpinner materialSpinner4 = targetSpinner;
            Intrinsics.checkNotNull(materialSpinner4);
            materialSpinner4.setOnItemSelectedListener(new TargetLanguageListener(this));
            loadSavedLanguages();
            // The service's mode is compared with the literal string "null": that value shows the
            // off icon and black status text, and any other value shows the on icon and the
            // primary color. onResume repeats this check.
            if (Intrinsics.areEqual(accessibiltyService_chatTranslator.mode, "null")) {
                ImageView imageView = startButton;
                Intrinsics.checkNotNull(imageView);
                imageView.setImageResource(R.drawable.accessibility_off_chat_translator);
                TextView textView = statusText;
                Intrinsics.checkNotNull(textView);
                textView.setTextColor(Color.BLACK);
            } else {
                ImageView imageView2 = startButton;
                Intrinsics.checkNotNull(imageView2);
                imageView2.setImageResource(R.drawable.accessibility_on_chat_translator);
                TextView textView2 = statusText;
                Intrinsics.checkNotNull(textView2);
                textView2.setTextColor(getResources().getColor(R.color.color_primary));
            }
            View view = startButton;
            Intrinsics.checkNotNull(view);
            view.setOnClickListener(new FirstScreenClickListener(this, 1));
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rLangArray");
        throw null;
    }

    @Override
    public final void onPause() {
        // sourceLanguage must already be set by loadSavedLanguages; Intrinsics.checkNotNull fails fast if it is
        // still null.
        KeyBoardSettingsCompanion keyBoardSettingsCompanion = sourceLanguage;
        Intrinsics.checkNotNull(keyBoardSettingsCompanion);
        // Fall back to the first language when either selection is missing.
        boolean useDefaults = true;
        if (keyBoardSettingsCompanion.name != null) {
            KeyBoardSettingsCompanion keyBoardSettingsCompanion2 = targetLanguage;
            Intrinsics.checkNotNull(keyBoardSettingsCompanion2);
            useDefaults = keyBoardSettingsCompanion2.name == null;
        }
        if (useDefaults) {
            KeyBoardSettingsCompanion keyBoardSettingsCompanion3 = sourceLanguage;
            Intrinsics.checkNotNull(keyBoardSettingsCompanion3);
            String[] strArr = languageCodesArray;
            if (strArr != null) {
                // Index 1 is the first entry after the one that only the source list offers, taken
                // from all three parallel arrays. Only sourceLanguage is reset here, and
                // targetLanguage is saved as it stands.
                keyBoardSettingsCompanion3.setCode(strArr[1]);
                KeyBoardSettingsCompanion keyBoardSettingsCompanion4 = sourceLanguage;
                Intrinsics.checkNotNull(keyBoardSettingsCompanion4);
                keyBoardSettingsCompanion4.setName(LanguageArrayHolder.getLanguageArray()[1]);
                KeyBoardSettingsCompanion keyBoardSettingsCompanion5 = sourceLanguage;
                Intrinsics.checkNotNull(keyBoardSettingsCompanion5);
                int[] iArr = flagsArray;
                if (iArr != null) {
                    keyBoardSettingsCompanion5.flag = iArr[1];
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("flagsArray");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("languageCodesArray");
                throw null;
            }
        }
        KeyBoardSettingsCompanion keyBoardSettingsCompanion6 = targetLanguage;
        Intrinsics.checkNotNull(keyBoardSettingsCompanion6);
        // Read back by LanguagePrefs.getTargetLanguage in loadSavedLanguages.
        LanguagePrefs.saveTargetLanguage(this, keyBoardSettingsCompanion6.name);
        KeyBoardSettingsCompanion keyBoardSettingsCompanion7 = sourceLanguage;
        Intrinsics.checkNotNull(keyBoardSettingsCompanion7);
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // Uses the same "secondLang" key that loadSavedLanguages reads; apply() queues the write
        // without blocking the pause.
        edit.putString("secondLang", keyBoardSettingsCompanion7.name).apply();
        super.onPause();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public final void onResume() {
        // The status icon and its click handler both follow the live system setting, which can
        // change while the screen is in the background.
        if (!isAccessibilityServiceEnabled()) {
            ImageView imageView = accServiceStatusImage;
            Intrinsics.checkNotNull(imageView);
            imageView.setImageResource(R.drawable.accessibility_off_chat_translator);
            imageView.setOnClickListener(new FirstScreenClickListener(this, 0));
        } else {
            ImageView imageView2 = accServiceStatusImage;
            Intrinsics.checkNotNull(imageView2);
            imageView2.setImageResource(R.drawable.notify_acc_enabled_chat_translator);
            ImageView imageView3 = accServiceStatusImage;
            Intrinsics.checkNotNull(imageView3);
            imageView3.setOnClickListener(new ServiceEnabledClickListener(this, 0));
        }
        if (Intrinsics.areEqual(accessibiltyService_chatTranslator.mode, "null")) {
            ImageView imageView4 = startButton;
            Intrinsics.checkNotNull(imageView4);
            imageView4.setImageResource(R.drawable.accessibility_off_chat_translator);
            TextView textView = statusText;
            Intrinsics.checkNotNull(textView);
            textView.setTextColor(Color.BLACK);
        } else {
            ImageView imageView5 = startButton;
            Intrinsics.checkNotNull(imageView5);
            imageView5.setImageResource(R.drawable.accessibility_on_chat_translator);
            TextView textView2 = statusText;
            Intrinsics.checkNotNull(textView2);
            textView2.setTextColor(getResources().getColor(R.color.color_primary));
        }
        // Restores the selections that onPause just saved, which keeps the spinners and the static
        // fields in step after returning from another screen.
        loadSavedLanguages();
        appContext_chatTranslator.isAppActive = true;
        super.onResume();
        // The isShowing check keeps each resume from stacking another dialog on one that is still
        // open.
        if (!Settings.canDrawOverlays(this) && (permissionDialog == null || !permissionDialog.isShowing())) {
            showPermissionDialog();
        }
    }

    /**
     * Asks again for the overlay permission that the bubble and the scanner need; its button runs
     * MultiClickListener kind 1.
     */
    public final void showPermissionDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.overlay_permission_dialog_ai_chat_translator, null);
        // The listener receives the dialog's checkbox view along with the activity.
        dialogView.findViewById(R.id.btn_start).setOnClickListener(new MultiClickListener(dialogView.findViewById(R.id.checkBox), this, 1));
        permissionDialog = new androidx.appcompat.app.AlertDialog.Builder(this).setView(dialogView).create();
        permissionDialog.show();
    }

    /**
     * Static and passed the activity, so the Dexter callbacks in onClick can call it; Cancel
     * passes no listener and only closes the dialog.
     */
    public static final void showPermissionDeniedDialog(firstScreen_chatTranslator translator) {
        AlertDialog.Builder builder = new AlertDialog.Builder(translator);
        builder.setTitle("Permission Required");
        builder.setMessage("This app requires additional permissions. Please go to the app settings and grant the necessary permissions.");
        builder.setPositiveButton("Go to Settings", new OpenSettingsListener(translator));
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * Reports true only when the global accessibility switch is 1 and the list of enabled services
     * contains this app's package name, compared in lower case.
     */
    public final boolean isAccessibilityServiceEnabled() {
        ContentResolver contentResolver = getContentResolver();
        int i = 0;
        try {
            // When the setting is missing, the exception is logged and i stays 0, so the method
            // returns false.
            i = Settings.Secure.getInt(contentResolver, "accessibility_enabled");
        } catch (Settings.SettingNotFoundException settingNotFoundException) {
            String message = settingNotFoundException.getMessage();
            Intrinsics.checkNotNull(message);
            Log.i("MainActivityTags", message);
        }
        if (i != 1) {
            return false;
        }
        // This setting lists the enabled services as component names separated by colons; for
        // example, "a.b/.S:c.d/.T" checked against a package "c.d" gives true.
        String string = Settings.Secure.getString(getContentResolver(), "enabled_accessibility_services");
        if (string == null) {
            return false;
        }
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
        String lowerCase = string.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        String packageName = getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
        Locale locale2 = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale2, "getDefault(...)");
        String lowerCase2 = packageName.toLowerCase(locale2);
        Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
        return lowerCase.contains(lowerCase2);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // After a result for request code 1, the service is checked again; if it is still off, a
        // bottom sheet offers to try again or to close.
        if (requestCode == 1) {
            if (!isAccessibilityServiceEnabled()) {
                BottomSheetDialog dialog = new BottomSheetDialog(this);
                View dialogView = LayoutInflater.from(this).inflate(R.layout.permission_denied_screen_ai_chat_translator, null);
                ImageView cancel = dialogView.findViewById(R.id.close);
                AppCompatButton allow = dialogView.findViewById(R.id.allowAgain);
                allow.setOnClickListener(new MultiClickListener(dialog, this, 0));
                // ClearClickListener gets the sheet so that the close icon can act on it.
                cancel.setOnClickListener(new ClearClickListener(1, dialog));
                dialog.setContentView(dialogView);
                dialog.show();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // finishAffinity finishes this activity and those below it in the task that share its
        // affinity, instead of going back to an earlier screen.
        finishAffinity();
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        int id = view.getId();
        Intent intent;
        if (id == R.id.keyboard) {
            intent = new Intent(this, KeyBoardSettingScreen_chatTranslator.class);
        } else if (id == R.id.translateViaOCR) {
            // From API 33 (TIRAMISU) the media-read permissions are requested; older versions
            // request the external storage pair.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // onSameThread makes Dexter deliver its callbacks on the calling thread, which is
                // the main thread in a click handler.
                Dexter.withContext(this).withPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_AUDIO").withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        Intrinsics.checkNotNullParameter(multiplePermissionsReport, "report");
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            firstScreen_chatTranslator.this.startActivity(new Intent(firstScreen_chatTranslator.this, translateScreen_chatTranslator.class));
                        }
                        // This check is independent of the grant check above, so a denial that is
                        // not permanent opens neither the translate screen nor the settings
                        // dialog.
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            firstScreen_chatTranslator.showPermissionDeniedDialog(firstScreen_chatTranslator.this);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        Intrinsics.checkNotNullParameter(list, "permissions");
                        Intrinsics.checkNotNullParameter(permissionToken, "token");
                        // The request continues to the system prompt without showing any
                        // explanation first.
                        permissionToken.continuePermissionRequest();
                    }
                }).withErrorListener(new SourceLanguageListener(this)).onSameThread().check();
            } else {
                Dexter.withContext(this).withPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        Intrinsics.checkNotNullParameter(multiplePermissionsReport, "report");
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            firstScreen_chatTranslator.this.startActivity(new Intent(firstScreen_chatTranslator.this, translateScreen_chatTranslator.class));
                        }
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            firstScreen_chatTranslator.showPermissionDeniedDialog(firstScreen_chatTranslator.this);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        Intrinsics.checkNotNullParameter(list, "permissions");
                        Intrinsics.checkNotNullParameter(permissionToken, "token");
                        permissionToken.continuePermissionRequest();
                    }
                }).withErrorListener(new TargetLanguageListener(this)).onSameThread().check();
            }
            // The OCR branch returns here because its screen opens from the permission callback,
            // not from the shared startActivity below.
            return;
        } else if (id == R.id.cropToTranslate) {
            intent = new Intent(this, cropToTranslateScreen_chatTranslator.class);
        } else {
            return;
        }
        // Reached only by the keyboard and crop branches; an unknown view id returns earlier
        // without starting anything.
        startActivity(intent);
    }

    /**
     * Fails through Intrinsics.throwUninitializedPropertyAccessException if read before onCreate has filled languageArray.
     */
    public static final class LanguageArrayHolder {
        public static String[] getLanguageArray() {
            String[] strArr = firstScreen_chatTranslator.languageArray;
            if (strArr != null) {
                return strArr;
            }
            Intrinsics.throwUninitializedPropertyAccessException("languageArray");
            throw null;
        }
    }



}
