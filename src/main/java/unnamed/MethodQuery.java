/*
 * Configures a FindMethod for one finder step, chosen by code, around the class in target: 0 the
 * favorites row provider (takes only the app item, uses the string "favorites"), 1 the tip factory
 * (returns the tip class), and any other code the long-press options builder (takes only the app
 * item, returns java.util.List). Nested codes 10, 11 and 15 configure the matcher of codes 0, 1
 * and 5.
 */
package unnamed;

import java.util.Collections;
import org.luckypray.dexkit.query.FindMethod;
import org.luckypray.dexkit.query.matchers.MethodMatcher;
import org.luckypray.dexkit.result.ClassData;

public final class MethodQuery implements Transformer {
    public final byte code;
    public ClassData target;

    public MethodQuery(byte code) {
        this.code = code;
    }

    @Override
    public Object invoke(Object input) {
        if (this.code < 10) {
            MethodQuery matcher = new MethodQuery((byte) (this.code + 10));
            matcher.target = this.target;
            ((FindMethod) input).matcher(matcher);
            return EmptySource.EMPTY_VALUE;
        }
        MethodMatcher matcher = (MethodMatcher) input;
        switch (this.code) {
            case 10:
                matcher.paramTypes(Collections.singletonList(this.target.getName())).usingStrings("favorites");
                break;
            case 11:
                matcher.returnType(this.target.getName());
                break;
            default:
                matcher.returnType("java.util.List").paramTypes(Collections.singletonList(this.target.getName()));
                break;
        }
        return EmptySource.EMPTY_VALUE;
    }
}
