/*
 * Wraps a Java Class object so it can serve as a class handle for the reflection-style interfaces
 * it implements. getJClass, equals and hashCode all go through InternalUtils.javaObjectType or jClass.
 * toString reads jClass directly, so the field must be set before the handle is printed. The
 * static initializer runs once when the class loads and pairs each function interface with its
 * position in the list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ClassHandle implements ClassContainer, ReflectedClass, DeclarationContainer {
    public Class jClass;

    static {
        // Indexes the function interfaces by arity; the resulting map is not kept
        Iterable functionClasses = Arrays.asList(new Class[]{Producer.class, Transformer.class, Arity2Function.class,
                Arity3Function.class, Arity4Function.class, Arity5Function.class, Arity6Function.class,
                Arity7Function.class, Arity8Function.class, Arity9Function.class, Arity10Function.class,
                Arity11Function.class, Arity12Function.class, Arity13Function.class, Arity14Function.class,
                Arity15Function.class, Arity16Function.class, Arity17Function.class, Arity18Function.class,
                Arity19Function.class, Arity20Function.class, Arity21Function.class, Arity22Function.class});
        // Each interface is paired with its position: Producer gets 0, Transformer 1,
        // Arity2Function 2, and so on up to Arity22Function at 22.
        ArrayList pairs = new ArrayList<>(IterableSizes.collectionSizeOrDefault(functionClasses));
        int index = 0;
        for (Object item : functionClasses) {
            int nextIndex = index + 1;
            // The counter only turns negative if the int wraps past Integer.MAX_VALUE, and that
            // case stops with an ArithmeticException.
            if (index < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            Class functionClass = (Class) item;
            Integer boxedIndex = index;
            pairs.add(new ValuePair(functionClass, boxedIndex));
            index = nextIndex;
        }
        int size = pairs.size();
        // Zero pairs build nothing, and one pair uses a singleton map instead of a LinkedHashMap
        // sized by InternalUtils.mapCapacity.
        if (size != 0) {
            if (size != 1) {
                Map map = new LinkedHashMap<>(InternalUtils.mapCapacity(pairs.size()));
                for (ValuePair pair : (ArrayList<ValuePair>) pairs) {
                    map.put(pair.first, pair.second);
                }
            } else {
                ValuePair pair = (ValuePair) pairs.get(0);
                Collections.singletonMap(pair.first, pair.second);
            }
        }
    }

    @Override
    public final Class getJClass() {
        return this.jClass;
    }

    @Override
    public final boolean equals(Object other) {
        // Two handles are equal when InternalUtils.javaObjectType gives equal results for both, and
        // hashCode uses the same value, so the two methods agree.
        return other instanceof ClassHandle && InternalUtils.javaObjectType(this).equals(InternalUtils.javaObjectType((ClassHandle) other));
    }

    @Override
    public final int hashCode() {
        return InternalUtils.javaObjectType(this).hashCode();
    }

    @Override
    public final String toString() {
        return this.jClass.toString() + " (Kotlin reflection is not available)";
    }
}
