/*
 * The groups of hook targets that are installed or left out together. PRIVATE_SPACE is what the
 * module needs to work at all; the other two are optional extras.
 */
package unnamed;

public enum HookCategory {
    PRIVATE_SPACE("Private Space apps"),
    UNLOCK_MESSAGE_ROW("unlock message row in empty pop-ups"),
    TIP_SYSTEM("unsupported-version tip");

    public static final EnumEntryList ENTRIES = InternalUtils.entriesOf(values());

    private final String name;

    HookCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
