/*
 * Tracks installed hooks and per-key method rows. The three Object fields hold different types
 * depending on how the instance is built. The map constructor stores the row map, the handle map
 * and a KeySetHolder. hook and installSafely instead read rowMap as the module, handles as an
 * ArrayList of hook handles and state as a list of left-out categories. rowsFor expects rowMap to
 * be a Map.
 */
package unnamed;

import android.util.Log;

import io.github.welvatro.niagaraprivatespace.NiagaraPrivateSpaceModule;
import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Executable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HookRegistry {
    public Object rowMap;
    public Object handles;
    public Object state;

    public HookRegistry(Map rowMap, Map handles) {
        this.rowMap = rowMap;
        this.handles = handles;
        // Only keys whose row list is non-empty are kept. Rows {A: [m], B: []} with handle keys
        // {B, C} give the ordered key set {A, B, C}.
        LinkedHashMap nonEmptyRows = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) rowMap.entrySet()) {
            if (!((List) entry.getValue()).isEmpty()) {
                nonEmptyRows.put(entry.getKey(), entry.getValue());
            }
        }
        Set keys = nonEmptyRows.keySet();
        Collection handleKeys = ((Map) this.handles).keySet();
        int size = handleKeys.size();
        int capacity = InternalUtils.mapCapacity(keys.size() + size);
        // Row keys are added first and handle keys after, and a key found in both appears once.
        LinkedHashSet allKeys = new LinkedHashSet<>(capacity);
        allKeys.addAll(keys);
        allKeys.addAll(handleKeys);
        KeySetHolder keySetHolder = new KeySetHolder();
        keySetHolder.keys = allKeys;
        this.state = keySetHolder;
    }

    public HookRegistry() {}

    /**
     * Each placed hook's handle is recorded, so installSafely can later undo everything added
     * after a given point.
     */
    public void hook(Executable executable, XposedInterface.Hooker hooker) {
        ((ArrayList) this.handles).add(((NiagaraPrivateSpaceModule) this.rowMap).hook(executable).intercept(hooker));
    }

    public <T> T getState() {
        return (T) this.state;
    }

    public Collection getHandles() {
        return (Collection) this.handles;
    }

    public final List rowsFor(DescriptorKey key) {
        List methods = (List) ((Map) this.rowMap).get(key);
        // A missing key, or one mapped to null, gives the shared empty list, so callers never get
        // null.
        return methods == null ? EmptyReadOnlyList.INSTANCE : methods;
    }

    public final void installSafely(HookScheduler hookScheduler, PopUpHookInstaller action) {
        HookCategory category = HookCategory.UNLOCK_MESSAGE_ROW;
        ArrayList handles = (ArrayList) this.handles;
        // The handle count is taken before the step runs. For example, if 4 handles exist and the
        // step adds 2 and then throws, handles 4 and 5 are undone and the count returns to 4.
        int size = handles.size();
        try {
            action.invoke();
        } catch (Throwable e) {
            // Undo the hooks the failed step had already placed
            List subList = handles.subList(size, handles.size());
            for (XposedInterface.HookHandle hookHandle : (List<XposedInterface.HookHandle>) subList) {
                try {
                    // A failed unhook is wrapped and dropped, so the remaining handles are still
                    // undone.
                    hookHandle.unhook();
                } catch (Throwable unhookError) {
                    InternalUtils.createFailure(unhookError);
                }
            }
            // Clearing the sub-list also removes those handles from the backing list of handles.
            subList.clear();
            ((ArrayList) this.state).add(category);
            ((NiagaraPrivateSpaceModule) hookScheduler.target).log(Log.WARN, "NiagaraPrivateSpace", category + " could not be installed and was left out", e);
        }
    }
}
