/*
 * Turns dexkit search results into installed Xposed hooks. The caller fills the public fields
 * first: session holds search results by DescriptorKey, classLoader resolves them to reflective
 * objects, and module, enabledFeatures and scheduler are handed on. createSession checks that
 * final fields can be written, builds one ItemFlags shared by the profile hookers, and hooks
 * methods and constructors one after another into a fresh registry. findField and collectMethods
 * do the lookups. If any step throws, hooks already placed are removed and the error is rethrown.
 */
package unnamed;

import io.github.welvatro.niagaraprivatespace.NiagaraPrivateSpaceModule;
import io.github.libxposed.api.XposedInterface;

import java.lang.invoke.VarHandle;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.luckypray.dexkit.result.FieldData;
import org.luckypray.dexkit.result.MethodData;

public final class LauncherHookInstaller {
    public Object module;
    /**
     * Read as a HookRegistry whose handles field is a Map from DescriptorKey to FieldData and
     * whose rowsFor yields MethodData rows, so it must be the registry holding search results, not
     * one returned by createSession.
     */
    public Object session;
    /**
     * ClassLoader used to resolve every FieldData and MethodData into a Field, Method or
     * Constructor.
     */
    public Object classLoader;
    /**
     * Set of HookCategory; only UNLOCK_MESSAGE_ROW is checked here, gating the pop-up installer.
     */
    public Object enabledFeatures;
    public Object scheduler;
    /** The tip system's members, set by UnsupportedVersionTip.hookHomePage. */
    public Object showMethod;
    public Object factoryMethod;
    public Object homePageField;
    public Object pausedField;
    public Object factoryInstanceField;

    public LauncherHookInstaller() {
    }

    public LauncherHookInstaller(Object module, Object session, Object classLoader, Object enabledFeatures, Object scheduler) {
        this.module = module;
        this.session = session;
        this.classLoader = classLoader;
        this.enabledFeatures = enabledFeatures;
        this.scheduler = scheduler;
    }

    /**
     * Resolves the FieldData stored under key with classLoader. A missing entry goes to
     * DexQueryMapper.failArgument; null is returned only if that call comes back.
     */
    public Field findField(DescriptorKey key) {
        HookRegistry registry = (HookRegistry) this.session;
        FieldData data = (FieldData) ((Map) registry.handles).get(key);
        if (data != null) {
            return data.getFieldInstance((ClassLoader) this.classLoader);
        }
        DexQueryMapper.failArgument("Required value was null.");
        return null;
    }

    /**
     * Builds and returns a new registry; the session field only supplies lookups. The new
     * registry's handles list fills as hooks are installed, and the catch block uses it to undo
     * them.
     */
    public HookRegistry createSession() {
        ClassLoader loader = (ClassLoader) this.classLoader;
        HookRegistry session = (HookRegistry) this.session;
        HookScheduler scheduler = (HookScheduler) this.scheduler;
        NiagaraPrivateSpaceModule module = (NiagaraPrivateSpaceModule) this.module;
        HookRegistry registry = new HookRegistry();
        registry.rowMap = module;
        registry.handles = new ArrayList<>();
        registry.state = new ArrayList<>();
        // Each fence after filling a new object's fields orders those writes before the object is
        // stored anywhere another thread could read it, such as in an installed hook.
        VarHandle.storeStoreFence();
        try {
            boolean writable = false;
            // Probes whether reflection may overwrite a final field on this runtime.
            try {
                FinalFieldProbe probe = new FinalFieldProbe();
                Field protectedFlag = FinalFieldProbe.class.getDeclaredField("flag");
                protectedFlag.setAccessible(true);
                protectedFlag.setBoolean(probe, false);
                // writable ends true only when the flag reads back false after false was written;
                // any exception during the probe counts as not writable.
                writable = !protectedFlag.getBoolean(probe);
            } catch (Throwable ignored) {
                writable = false;
            }
            if (!writable) {
                String reason = "this runtime does not let reflection write final fields";
                throw new IllegalStateException(reason);
            }
            Field primaryUserFlag = findField(DescriptorKey.PRIMARY_USER_FLAG);
            Field privateSpaceFlag = findField(DescriptorKey.PRIVATE_SPACE_FLAG);
            // This one ItemFlags is shared by every profile hooker, menu hooker, the folder hook
            // and the hook context, so the two fields are made accessible once here.
            ItemFlags fieldPair = new ItemFlags();
            fieldPair.personalField = primaryUserFlag;
            fieldPair.privateField = privateSpaceFlag;
            primaryUserFlag.setAccessible(true);
            privateSpaceFlag.setAccessible(true);
            privateSpaceFlag.getDeclaringClass();
            VarHandle.storeStoreFence();
            // Favorites rows and other home rows each get their own ProfileHooker built with byte
            // 0; later hookers use 1, 2 or 3.
            ArrayList<Method> methods = (ArrayList<Method>) CollectionUtilsKt.plus(collectMethods(DescriptorKey.FAVORITES_ROWS), collectMethods(DescriptorKey.OTHER_HOME_ROWS));
            for (Method method : methods) {
                ProfileHooker hooker = new ProfileHooker((byte) 0);
                hooker.manager = fieldPair;
                VarHandle.storeStoreFence();
                registry.hook(method, hooker);
            }
            // The context pairs the field pair and scheduler with a fresh ToggleState and a done
            // flag starting false; ref points back at the context. The launch hook and the pop-up
            // installer share it.
            HookContext hookContext = new HookContext();
            hookContext.fields = fieldPair;
            hookContext.scheduler = scheduler;
            hookContext.toggle = new ToggleState();
            hookContext.done = new AtomicBoolean(false);
            hookContext.ref = new HookContextRef(hookContext);
            VarHandle.storeStoreFence();
            // Each single call needs the key to yield one method; whatever it throws reaches the
            // catch block, which removes the hooks placed so far.
            Method appLaunch = (Method) CollectionUtilsKt.single(collectMethods(DescriptorKey.APP_LAUNCH));
            Field launchTarget = findField(DescriptorKey.LAUNCH_TARGET);
            Field launchComponent = findField(DescriptorKey.LAUNCH_COMPONENT);
            launchTarget.setAccessible(true);
            launchComponent.setAccessible(true);
            LaunchHook launchHook = new LaunchHook();
            launchHook.context = hookContext;
            launchHook.componentField = launchComponent;
            launchHook.targetField = launchTarget;
            VarHandle.storeStoreFence();
            registry.hook(appLaunch, launchHook);
            // unlockState.row is read right after the optional pop-up install, so the folder hook
            // gets whatever value it holds at that moment, including its initial value when
            // UNLOCK_MESSAGE_ROW is disabled.
            UnlockState unlockState = new UnlockState();
            Set<HookCategory> categories = (Set) this.enabledFeatures;
            HookCategory category = HookCategory.UNLOCK_MESSAGE_ROW;
            if (categories.contains(category)) {
                PopUpHookInstaller installer = new PopUpHookInstaller();
                installer.holder = unlockState;
                installer.launcherHooks = this;
                installer.unlocker = hookContext;
                installer.registry = registry;
                VarHandle.storeStoreFence();
                registry.installSafely(scheduler, installer);
            }
            Method folderRows = (Method) CollectionUtilsKt.single(collectMethods(DescriptorKey.FOLDER_AND_POP_UP_ROWS));
            Field itemField = findField(DescriptorKey.FOLDER_AND_POP_UP_ROW_ITEM);
            RowItem row = unlockState.row;
            itemField.setAccessible(true);
            FolderHook folderHook = new FolderHook();
            folderHook.row = row;
            folderHook.fieldPair = fieldPair;
            folderHook.itemField = itemField;
            folderHook.scheduler = scheduler;
            VarHandle.storeStoreFence();
            registry.hook(folderRows, folderHook);
            Method longPress = (Method) CollectionUtilsKt.single(collectMethods(DescriptorKey.LONG_PRESS_OPTIONS));
            ProfileHooker pickerHooker = new ProfileHooker((byte) 2);
            pickerHooker.manager = fieldPair;
            VarHandle.storeStoreFence();
            registry.hook(longPress, pickerHooker);
            // Options-sheet and add-shortcut targets are constructors, so their MethodData rows
            // come straight from session.rowsFor and are resolved with getConstructorInstance
            // instead of collectMethods.
            MethodData optionsSheetData = (MethodData) CollectionUtilsKt.single(session.rowsFor(DescriptorKey.OPTIONS_SHEET));
            Constructor<?> optionsSheetCtor = optionsSheetData.getConstructorInstance(loader);
            registry.hook(optionsSheetCtor, new OptionsSheetHook());
            // Each ordinary filter and override gets a menu hooker scoped to ANY_PROFILE, while
            // the leisure-apps filter alone is scoped to PERSONAL_APPS_ONLY.
            ArrayList<Method> filters = (ArrayList<Method>) CollectionUtilsKt.plus(collectMethods(DescriptorKey.PICKER_FILTER), collectMethods(DescriptorKey.PICKER_FILTER_OVERRIDES));
            Method leisureAppsFilter = (Method) CollectionUtilsKt.single(collectMethods(DescriptorKey.PICKER_FILTER_LEISURE_APPS));
            for (Method filter : filters) {
                ProfileScope scope = ProfileScope.ANY_PROFILE;
                ProfileMenuHooker menuHooker = new ProfileMenuHooker((byte) 2);
                menuHooker.owner = fieldPair;
                menuHooker.target = scope;
                VarHandle.storeStoreFence();
                registry.hook(filter, menuHooker);
            }
            ProfileScope leisureScope = ProfileScope.PERSONAL_APPS_ONLY;
            ProfileMenuHooker leisureMenuHooker = new ProfileMenuHooker((byte) 2);
            leisureMenuHooker.owner = fieldPair;
            leisureMenuHooker.target = leisureScope;
            VarHandle.storeStoreFence();
            registry.hook(leisureAppsFilter, leisureMenuHooker);
            Method pickerRow = (Method) CollectionUtilsKt.single(collectMethods(DescriptorKey.PICKER_ROW));
            ProfileHooker rowHooker = new ProfileHooker((byte) 3);
            rowHooker.manager = fieldPair;
            VarHandle.storeStoreFence();
            registry.hook(pickerRow, rowHooker);
            Method suggestionEligibility = (Method) CollectionUtilsKt.single(collectMethods(DescriptorKey.SUGGESTION_ELIGIBILITY));
            AccessibleObject suggestionItem = findField(DescriptorKey.SUGGESTION_ITEM);
            suggestionItem.setAccessible(true);
            ProfileMenuHooker suggestionHooker = new ProfileMenuHooker((byte) 0);
            suggestionHooker.target = suggestionItem;
            suggestionHooker.owner = fieldPair;
            VarHandle.storeStoreFence();
            registry.hook(suggestionEligibility, suggestionHooker);
            MethodData addShortcutData = (MethodData) CollectionUtilsKt.single(session.rowsFor(DescriptorKey.ADD_SHORTCUT_ITEMS));
            Constructor<?> addShortcutCtor = addShortcutData.getConstructorInstance(loader);
            ProfileHooker shortcutHooker = new ProfileHooker((byte) 1);
            shortcutHooker.manager = fieldPair;
            VarHandle.storeStoreFence();
            registry.hook(addShortcutCtor, shortcutHooker);
            return registry;
        } catch (Throwable failure) {
            // Undo every hook installed so far before rethrowing.
            ArrayList<XposedInterface.HookHandle> handles = (ArrayList) registry.handles;
            // Handles are unhooked in install order; an unhook error goes to
            // InternalUtils.createFailure, and the list is cleared before the original failure is
            // rethrown.
            for (XposedInterface.HookHandle handle : handles) {
                try {
                    handle.unhook();
                } catch (Throwable unhookFailure) {
                    InternalUtils.createFailure(unhookFailure);
                }
            }
            handles.clear();
            throw failure;
        }
    }

    /**
     * Resolves each MethodData row the session holds for key into a Method through classLoader and
     * appends it to the returned list.
     */
    public ArrayList collectMethods(DescriptorKey key) {
        Iterable rows = ((HookRegistry) session).rowsFor(key);
        ArrayList result = new ArrayList(Iterables.toCollection(rows));
        for (Object row : rows) {
            MethodData methodData = (MethodData) row;
            ClassLoader loader = (ClassLoader) classLoader;
            Method methodInstance = methodData.getMethodInstance(loader);
            result.add(methodInstance);
        }
        return result;
    }
}
