package language;

/**
 * One language choice: its display name, its translation code and its flag drawable.
 */
public final class KeyBoardSettingsCompanion {
    /**
     * Fields are public and mutable, but the spinner listeners build a fresh instance for each
     * pick.
     */
    public String name;
    public String code;
    public int flag;

    public KeyBoardSettingsCompanion(String name, String code, int flag) {
        this.name = name;
        this.code = code;
        this.flag = flag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
