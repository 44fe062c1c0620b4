/*
 * Configures a FindMethod for the other home page row providers: the methods with the name,
 * parameters and return type of the favorites provider in row, which override the same method of
 * the sections' base class. Code 1 configures the FindMethod, code 2 its matcher. Subclasses that
 * report finder failures override invoke(label, error).
 */
package unnamed;

import org.luckypray.dexkit.query.FindMethod;
import org.luckypray.dexkit.query.matchers.MethodMatcher;
import org.luckypray.dexkit.result.ClassData;
import org.luckypray.dexkit.result.MethodData;

public class MethodCallerQuery implements Transformer {
    public final byte code;
    public ClassData base;
    public MethodData row;

    public MethodCallerQuery(byte code) {
        this.code = code;
    }

    @Override
    public Object invoke(Object input) {
        if (this.code == 1) {
            MethodCallerQuery matcher = new MethodCallerQuery((byte) 2);
            matcher.base = this.base;
            matcher.row = this.row;
            ((FindMethod) input).matcher(matcher);
        } else {
            ((MethodMatcher) input).name(this.row.getName()).returnType(this.row.getReturnTypeName()).paramTypes(this.row.getParamTypeNames());
        }
        return EmptySource.EMPTY_VALUE;
    }

    /** Takes a finder step's label and the throwable that stopped it. */
    public Object invoke(Object label, Object error) {
        return EmptySource.EMPTY_VALUE;
    }
}
