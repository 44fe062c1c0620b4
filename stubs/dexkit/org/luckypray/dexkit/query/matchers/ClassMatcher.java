/*
 * Stand-in for DexKit's class matcher: a class matches when its methods together use every
 * given string (as part of a constant).
 */
package org.luckypray.dexkit.query.matchers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.luckypray.dexkit.result.ClassData;
import org.luckypray.dexkit.result.MethodData;

public final class ClassMatcher {
    private final List<String> strings = new ArrayList<>();

    public ClassMatcher usingStrings(String... strings) {
        this.strings.addAll(Arrays.asList(strings));
        return this;
    }

    public boolean matches(ClassData classData) {
        List<String> used = new ArrayList<>();
        for (MethodData method : classData.getMethods()) {
            used.addAll(method.getUsingStrings());
        }
        return MethodMatcher.containsAll(used, this.strings);
    }
}
