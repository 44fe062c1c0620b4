/*
 * Hooks the empty-pop-up row: kind 0 (bind) sets the unlock text on the rows FolderHook built,
 * any other kind (click) asks for the unlock on them. Other rows of that class run as before.
 */
package unnamed;

import android.widget.TextView;
import io.github.libxposed.api.XposedInterface;
import java.util.List;

public final class RowHooker implements XposedInterface.Hooker {
    public static final String UNLOCK_TEXT = "Private Space is locked. Tap to unlock";
    private final byte kind;
    public RowItem row;

    public RowHooker(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object intercept(XposedInterface.Chain chain) throws Throwable {
        Object rowObject = chain.getThisObject();
        boolean ours = ((List) this.row.entries.target).contains(rowObject);
        if (this.kind == 0) {
            Object result = chain.proceed();
            if (ours) {
                ((TextView) this.row.textField.get(rowObject)).setText(UNLOCK_TEXT);
            }
            return result;
        }
        if (!ours) {
            return chain.proceed();
        }
        this.row.unlockRequest.invoke();
        return null;
    }
}
