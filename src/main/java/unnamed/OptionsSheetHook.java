/*
 * Hooks the options sheet's constructor. The sheet is opened from the long-press options, whose
 * hooker already lets the item be seen as a work app, so the sheet is built as the launcher builds
 * it, within that call.
 */
package unnamed;

import io.github.libxposed.api.XposedInterface;

public final class OptionsSheetHook implements XposedInterface.Hooker {
    @Override
    public Object intercept(XposedInterface.Chain chain) throws Throwable {
        return chain.proceed();
    }
}
