/*
 * Two boolean fields that BooleanFieldSetter writes together.
 */
package unnamed;

import java.lang.reflect.Field;

public final class FieldPair {
    public Field first;
    public Field second;
}
