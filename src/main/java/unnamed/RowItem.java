/*
 * The unlock row of an empty pop-up: how to build one (the launcher's empty-pop-up row, from the
 * row builder's host and controller fields), its text view, its bind and click methods, and the
 * rows built so far (entries.target, a list).
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class RowItem {
    public Constructor constructor;
    public Field hostField;
    public Field notificationsField;
    public Field textField;
    public Method bindMethod;
    public Method clickMethod;
    public Producer unlockRequest;
    public HookScheduler scheduler;
    public HookScheduler entries;
}
