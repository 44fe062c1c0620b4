/*
 * Stand-in for DexKit's class query: matcher configures its ClassMatcher.
 */
package org.luckypray.dexkit.query;

import org.luckypray.dexkit.query.matchers.ClassMatcher;
import unnamed.Transformer;

public final class FindClass {
    public final ClassMatcher matcher = new ClassMatcher();

    public FindClass matcher(Transformer init) {
        init.invoke(this.matcher);
        return this;
    }
}
