/*
 * Hooks the folder and pop-up row builder: rows of hidden private apps are left out, and a pop-up
 * left empty by that gets the unlock row when it is installed.
 */
package unnamed;

import io.github.libxposed.api.XposedInterface;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

public final class FolderHook implements XposedInterface.Hooker {
    public RowItem row;
    public ItemFlags fieldPair;
    /** The app row's field that holds its app item. */
    public Field itemField;
    public HookScheduler scheduler;

    @Override
    public Object intercept(XposedInterface.Chain chain) throws Throwable {
        Object result = chain.proceed();
        if (!(result instanceof List) || !InternalUtils.isPrivateProfileUnavailable(ProfileType.PRIVATE)) {
            return result;
        }
        List rows = (List) result;
        int before = rows.size();
        Iterator iterator = rows.iterator();
        while (iterator.hasNext()) {
            Object rowObject = iterator.next();
            if (this.itemField.getDeclaringClass().isInstance(rowObject)) {
                Object item = this.itemField.get(rowObject);
                if (item != null && this.fieldPair.kindOf(item) == ProfileType.PRIVATE) {
                    iterator.remove();
                }
            }
        }
        RowItem row = this.row;
        if (row != null && before > 0 && rows.isEmpty()) {
            Object builder = chain.getThisObject();
            Object unlockRow = row.constructor.newInstance(row.hostField.get(builder), row.notificationsField.get(builder));
            ((List) row.entries.target).add(unlockRow);
            rows.add(unlockRow);
        }
        return rows;
    }
}
