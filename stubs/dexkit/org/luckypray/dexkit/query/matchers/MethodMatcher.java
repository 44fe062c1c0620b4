/*
 * Stand-in for DexKit's method matcher: every requirement set must hold. Strings match as part
 * of a constant, numbers by value, invokes by full descriptor (Lpkg/Cls;->name(Params)Return).
 */
package org.luckypray.dexkit.query.matchers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.luckypray.dexkit.result.MethodData;

public final class MethodMatcher {
    private String name;
    private String returnType;
    private List<String> paramTypes;
    private int paramCount = -1;
    private final List<String> strings = new ArrayList<>();
    private final List<Number> numbers = new ArrayList<>();
    private final List<String> invokes = new ArrayList<>();

    public MethodMatcher name(String name) {
        this.name = name;
        return this;
    }

    public MethodMatcher returnType(String returnType) {
        this.returnType = returnType;
        return this;
    }

    public MethodMatcher paramTypes(List<String> paramTypes) {
        this.paramTypes = paramTypes;
        return this;
    }

    public MethodMatcher paramCount(int paramCount) {
        this.paramCount = paramCount;
        return this;
    }

    public MethodMatcher usingStrings(String... strings) {
        this.strings.addAll(Arrays.asList(strings));
        return this;
    }

    public MethodMatcher usingNumbers(Number[] numbers) {
        this.numbers.addAll(Arrays.asList(numbers));
        return this;
    }

    public MethodMatcher addInvoke(String descriptor) {
        this.invokes.add(descriptor);
        return this;
    }

    public boolean matches(MethodData method) {
        if (this.name != null && !this.name.equals(method.getName())
                || this.returnType != null && !this.returnType.equals(method.getReturnTypeName())
                || this.paramTypes != null && !this.paramTypes.equals(method.getParamTypeNames())
                || this.paramCount >= 0 && this.paramCount != method.getParamTypeNames().size()
                || !containsAll(method.getUsingStrings(), this.strings)) {
            return false;
        }
        for (Number number : this.numbers) {
            boolean found = false;
            for (Number used : method.getUsingNumbers()) {
                found |= used.longValue() == number.longValue() && used.doubleValue() == number.doubleValue();
            }
            if (!found) {
                return false;
            }
        }
        List<String> invoked = new ArrayList<>();
        for (MethodData callee : method.getInvokes()) {
            invoked.add(callee.descriptor());
        }
        return invoked.containsAll(this.invokes);
    }

    static boolean containsAll(List<String> used, List<String> wanted) {
        for (String string : wanted) {
            boolean found = false;
            for (String constant : used) {
                found |= constant.contains(string);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }
}
