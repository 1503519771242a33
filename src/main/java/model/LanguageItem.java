package model;

/**
 * One row of the language picker.
 */
public final class LanguageItem {
    /**
     * Immutable, so a row's name and code are fixed once built.
     */
    public final String name;
    public final String code;

    public LanguageItem(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
