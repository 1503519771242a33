/*
 * Static tables shared by the language spinners and the keyboard. Three arrays are read by the
 * same index, so a language's name, code and flag sit at one position in each. Each array holds
 * 102 entries. Anything that stores a name and looks it up again relies on that order.
 */
package config;

import com.ixdavia.voicetranslator.cameratranslator.R;

/**
 * Parallel language tables: entry i of each array is one language. Entry 0, "Auto Detect", is only
 * valid as a source.
 */
public final class LanguageConfig {

    /**
     * Display names in the spinners' order. A stored name is turned back into a code by its index
     * here; for example, "English" is at index 22, so it maps to languageCodes[22], "en".
     */
    public static final String[] languageNames = {
            "Auto Detect", "Afrikaans", "Albanian", "Amharic", "Arabic", "Armenian", "Azerbaijani",
            "Basque", "Belarusian", "Bengali", "Bosnian", "Bulgarian", "Catalan", "Cebuano",
            "Chichewa", "Chinese Simplified", "Chinese Traditional", "Corsican", "Croatian",
            "Czech", "Danish", "Dutch", "English", "Esperanto", "Estonian", "Filipino", "Finnish",
            "French", "Galician", "Georgian", "German", "Greek", "Gujarati",
            "Haitian Creole", "Hausa", "Hebrew", "Hindi", "Hungarian",
            "Icelandic", "Igbo", "Indonesian", "Irish", "Italian", "Japanese", "Javanese",
            "Kannada", "Kazakh", "Khmer", "Korean", "Kurdish", "Kyrgyz", "Lao", "Latin", "Latvian",
            "Lithuanian", "Luxembourgish", "Macedonian", "Malagasy", "Malay", "Malayalam",
            "Maltese", "Maori", "Marathi", "Mongolian", "Myanmar", "Nepali", "Norwegian", "Pashto",
            "Persian", "Polish", "Portuguese", "Punjabi", "Romanian", "Russian", "Samoan",
            "Scots Gaelic", "Serbian", "Sesotho", "Shona", "Sindhi", "Sinhala", "Slovak",
            "Slovenian", "Somali", "Spanish", "Sundanese", "Swahili", "Swedish", "Tajik", "Tamil",
            "Telugu", "Thai", "Turkish", "Ukrainian", "Urdu", "Uzbek", "Vietnamese", "Welsh",
            "Xhosa", "Yiddish", "Yoruba", "Zulu"
    };

    /**
     * Codes passed to translation, matched by index to languageNames; "auto" at index 0 lets the
     * translator detect the source. Adding or removing an entry here without the same change in
     * the other two arrays shifts every later language onto the wrong code.
     */
    public static final String[] languageCodes = {
            "auto", "af", "sq", "am", "ar", "hy", "az", "eu", "be", "bn", "bs", "bg", "ca", "ceb",
            "ny", "zh-CN", "zh-TW", "co", "hr", "cs", "da", "nl", "en", "eo", "et", "tl", "fi",
            "fr", "gl", "ka", "de", "el", "gu", "ht", "ha", "iw", "hi", "hu",
            "is", "ig", "id", "ga", "it", "ja", "jw", "kn", "kk", "km", "ko", "ku", "ky", "lo",
            "la", "lv", "lt", "lb", "mk", "mg", "ms", "ml", "mt", "mi", "mr", "mn", "my", "ne",
            "no", "ps", "fa", "pl", "pt", "pa", "ro", "ru", "sm", "gd", "sr", "st", "sn", "sd",
            "si", "sk", "sl", "so", "es", "su", "sw", "sv", "tg", "ta", "te", "th", "tr", "uk",
            "ur", "uz", "vi", "cy", "xh", "yi", "yo", "zu"
    };

    /**
     * Flag drawables matched by index to the other two arrays, so flag_en is also at index 22.
     * Spinners build a language choice from all three arrays at one position, so the three lengths
     * must stay equal or a late position will throw.
     */
    public static final int[] languageFlags = {
            R.drawable.flag_auto, R.drawable.flag_af, R.drawable.flag_sq, R.drawable.flag_am,
            R.drawable.flag_ar, R.drawable.flag_hy, R.drawable.flag_az, R.drawable.flag_eu,
            R.drawable.flag_be, R.drawable.flag_bn, R.drawable.flag_bs, R.drawable.flag_bg,
            R.drawable.flag_ca, R.drawable.flag_ceb, R.drawable.flag_ny, R.drawable.flag_zh_cn,
            R.drawable.flag_zh_tw, R.drawable.flag_co, R.drawable.flag_hr, R.drawable.flag_cs,
            R.drawable.flag_da, R.drawable.flag_nl, R.drawable.flag_en, R.drawable.flag_eo,
            R.drawable.flag_et, R.drawable.flag_tl, R.drawable.flag_fi, R.drawable.flag_fr,
            R.drawable.flag_gl, R.drawable.flag_ka, R.drawable.flag_de, R.drawable.flag_el,
            R.drawable.flag_gu, R.drawable.flag_ht, R.drawable.flag_ha, R.drawable.flag_iw,
            R.drawable.flag_hi, R.drawable.flag_hu, R.drawable.flag_is, R.drawable.flag_ig,
            R.drawable.flag_id, R.drawable.flag_ga, R.drawable.flag_it, R.drawable.flag_ja,
            R.drawable.flag_jw, R.drawable.flag_kn, R.drawable.flag_kk, R.drawable.flag_km,
            R.drawable.flag_ko, R.drawable.flag_ku, R.drawable.flag_ky, R.drawable.flag_lo,
            R.drawable.flag_la, R.drawable.flag_lv, R.drawable.flag_lt, R.drawable.flag_lb,
            R.drawable.flag_mk, R.drawable.flag_mg, R.drawable.flag_ms, R.drawable.flag_ml,
            R.drawable.flag_mt, R.drawable.flag_mi, R.drawable.flag_mr, R.drawable.flag_mn,
            R.drawable.flag_my, R.drawable.flag_ne, R.drawable.flag_no, R.drawable.flag_ps,
            R.drawable.flag_fa, R.drawable.flag_pl, R.drawable.flag_pt, R.drawable.flag_pa,
            R.drawable.flag_ro, R.drawable.flag_ru, R.drawable.flag_sm, R.drawable.flag_gd,
            R.drawable.flag_sr, R.drawable.flag_st, R.drawable.flag_sn, R.drawable.flag_sd,
            R.drawable.flag_si, R.drawable.flag_sk, R.drawable.flag_sl, R.drawable.flag_so,
            R.drawable.flag_es, R.drawable.flag_su, R.drawable.flag_sw, R.drawable.flag_sv,
            R.drawable.flag_tg, R.drawable.flag_ta, R.drawable.flag_te, R.drawable.flag_th,
            R.drawable.flag_tr, R.drawable.flag_uk, R.drawable.flag_ur, R.drawable.flag_uz,
            R.drawable.flag_vi, R.drawable.flag_cy, R.drawable.flag_xh, R.drawable.flag_yi,
            R.drawable.flag_yo, R.drawable.flag_zu
    };
}
