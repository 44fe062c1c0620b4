/*
 * One key per launcher class member that LauncherFinder looks up; each belongs to the
 * HookCategory that cannot be installed without it.
 */
package unnamed;

/**
 * A key's category decides what its absence costs: FeatureSet counts a category as enabled only
 * when every one of its keys is in hooks.
 */
public enum DescriptorKey {
    /**
     * The eighteen keys up to ADD_SHORTCUT_ITEMS make up PRIVATE_SPACE, and missing any one of
     * them makes FeatureSet.isActive false.
     */
    PRIMARY_USER_FLAG(HookCategory.PRIVATE_SPACE),
    PRIVATE_SPACE_FLAG(HookCategory.PRIVATE_SPACE),
    FAVORITES_ROWS(HookCategory.PRIVATE_SPACE),
    OTHER_HOME_ROWS(HookCategory.PRIVATE_SPACE),
    APP_LAUNCH(HookCategory.PRIVATE_SPACE),
    LAUNCH_TARGET(HookCategory.PRIVATE_SPACE),
    LAUNCH_COMPONENT(HookCategory.PRIVATE_SPACE),
    FOLDER_AND_POP_UP_ROWS(HookCategory.PRIVATE_SPACE),
    FOLDER_AND_POP_UP_ROW_ITEM(HookCategory.PRIVATE_SPACE),
    LONG_PRESS_OPTIONS(HookCategory.PRIVATE_SPACE),
    OPTIONS_SHEET(HookCategory.PRIVATE_SPACE),
    PICKER_FILTER(HookCategory.PRIVATE_SPACE),
    PICKER_FILTER_OVERRIDES(HookCategory.PRIVATE_SPACE),
    PICKER_FILTER_LEISURE_APPS(HookCategory.PRIVATE_SPACE),
    PICKER_ROW(HookCategory.PRIVATE_SPACE),
    SUGGESTION_ELIGIBILITY(HookCategory.PRIVATE_SPACE),
    SUGGESTION_ITEM(HookCategory.PRIVATE_SPACE),
    ADD_SHORTCUT_ITEMS(HookCategory.PRIVATE_SPACE),
    /**
     * These six keys form UNLOCK_MESSAGE_ROW, so missing one leaves out only that category.
     */
    EMPTY_POP_UP_ROW(HookCategory.UNLOCK_MESSAGE_ROW),
    EMPTY_POP_UP_ROW_BIND(HookCategory.UNLOCK_MESSAGE_ROW),
    EMPTY_POP_UP_ROW_CLICK(HookCategory.UNLOCK_MESSAGE_ROW),
    EMPTY_POP_UP_ROW_TEXT(HookCategory.UNLOCK_MESSAGE_ROW),
    POP_UP_HOST(HookCategory.UNLOCK_MESSAGE_ROW),
    POP_UP_NOTIFICATIONS(HookCategory.UNLOCK_MESSAGE_ROW),
    /**
     * These six keys form TIP_SYSTEM, which is also optional.
     */
    TIP_MANAGER(HookCategory.TIP_SYSTEM),
    TIP_REGISTER(HookCategory.TIP_SYSTEM),
    TIP_FACTORY(HookCategory.TIP_SYSTEM),
    TIP_HOME_PAGE(HookCategory.TIP_SYSTEM),
    TIP_PAUSED(HookCategory.TIP_SYSTEM),
    TIP_FACTORY_INSTANCE(HookCategory.TIP_SYSTEM);

    /**
     * FeatureSet walks ENTRIES to gather each category's keys, so a constant added here with a
     * category joins that category's completeness check and missingDependencies with no other
     * change.
     */
    public static final EnumEntryList ENTRIES = InternalUtils.entriesOf(values());

    /**
     * Set once by the constructor and never reassigned.
     */
    private final HookCategory category;

    DescriptorKey(HookCategory category) {
        this.category = category;
    }

    public HookCategory getCategory() {
        return this.category;
    }
}
