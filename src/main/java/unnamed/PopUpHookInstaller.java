/*
 * Sets up the empty pop-up row as one deferred step. It resolves the row's constructor, three
 * fields and its bind and click methods from DescriptorKey lookups. It then hooks bind and click
 * through the registry, so a failure can be undone by HookRegistry.installSafely. Finally it
 * publishes the finished RowItem to the UnlockState. All four fields must be set before invoke.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import org.luckypray.dexkit.result.MethodData;

public final class PopUpHookInstaller implements Producer {
    public UnlockState holder;
    public LauncherHookInstaller launcherHooks;
    public HookContext unlocker;
    public HookRegistry registry;

    @Override
    public final Object invoke() {
        Field[] identityCheckFields = new Field[3];
        DescriptorKey rowKey = DescriptorKey.EMPTY_POP_UP_ROW;
        // single demands exactly one matching method for each descriptor, so an ambiguous or
        // absent match stops setup before any hook is placed.
        Constructor ctor = ((MethodData) CollectionUtilsKt.single(((HookRegistry) this.launcherHooks.session).rowsFor(rowKey))).getConstructorInstance((ClassLoader) this.launcherHooks.classLoader);
        Field hostField = this.launcherHooks.findField(DescriptorKey.POP_UP_HOST);
        Field notificationsField = this.launcherHooks.findField(DescriptorKey.POP_UP_NOTIFICATIONS);
        Field textField = this.launcherHooks.findField(DescriptorKey.EMPTY_POP_UP_ROW_TEXT);
        Method bindMethod = (Method) CollectionUtilsKt.single(this.launcherHooks.collectMethods(DescriptorKey.EMPTY_POP_UP_ROW_BIND));
        Method clickMethod = (Method) CollectionUtilsKt.single(this.launcherHooks.collectMethods(DescriptorKey.EMPTY_POP_UP_ROW_CLICK));
        // An arity-0 reference to the unlocker's requestUnlockWithoutApp, which the row later
        // triggers through UnlockRequest.invoke.
        UnlockRequest unlockRequest = new UnlockRequest(0, this.unlocker, HookContext.class, "requestUnlockWithoutApp", "requestUnlockWithoutApp()V");
        HookScheduler scheduler = (HookScheduler) this.launcherHooks.scheduler;
        RowItem row = new RowItem();
        row.constructor = ctor;
        row.hostField = hostField;
        identityCheckFields[0] = hostField;
        row.notificationsField = notificationsField;
        identityCheckFields[1] = notificationsField;
        row.textField = textField;
        identityCheckFields[2] = textField;
        row.bindMethod = bindMethod;
        row.clickMethod = clickMethod;
        row.unlockRequest = unlockRequest;
        row.scheduler = scheduler;
        HookScheduler entries = new HookScheduler();
        entries.target = new ArrayList<>();
        row.entries = entries;
        // The three fields and the constructor are made accessible before either hook is placed,
        // so the hooked code can read them from the first call on.
        for (Field field : Arrays.asList(identityCheckFields)) {
            field.setAccessible(true);
        }
        row.constructor.setAccessible(true);
        Method rowBindMethod = row.bindMethod;
        RowHooker bindHooker = new RowHooker((byte) 0);
        bindHooker.row = row;
        this.registry.hook(rowBindMethod, bindHooker);
        Method rowClickMethod = row.clickMethod;
        RowHooker clickHooker = new RowHooker((byte) 1);
        clickHooker.row = row;
        this.registry.hook(rowClickMethod, clickHooker);
        // The row is published only after both hooks are in place, so a failure in either hook
        // leaves holder.row unset.
        this.holder.row = row;
        return EmptySource.EMPTY_VALUE;
    }
}
