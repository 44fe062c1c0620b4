/*
 * Stand-in for DexKit's method query: matcher configures its MethodMatcher.
 */
package org.luckypray.dexkit.query;

import org.luckypray.dexkit.query.matchers.MethodMatcher;
import unnamed.Transformer;

public final class FindMethod {
    public final MethodMatcher matcher = new MethodMatcher();

    public FindMethod matcher(Transformer init) {
        init.invoke(this.matcher);
        return this;
    }
}
