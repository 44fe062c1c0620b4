/*
 * Stand-in for DexKit's bridge: Companion.create indexes the class files of the given class
 * loader's own class path entries, and findClass and findMethod answer queries over that index.
 */
package org.luckypray.dexkit;

import org.luckypray.dexkit.query.FindClass;
import org.luckypray.dexkit.query.FindMethod;
import org.luckypray.dexkit.result.BaseDataList;
import org.luckypray.dexkit.result.ClassData;
import org.luckypray.dexkit.result.MethodData;
import unnamed.Transformer;

public final class DexKitBridge implements AutoCloseable {
    public static final Companion Companion = new Companion();

    private DexIndex index;

    private DexKitBridge(DexIndex index) {
        this.index = index;
    }

    public static final class Companion {
        /**
         * useMemoryDexFile is ignored here, and the index is built in full at once.
         */
        public DexKitBridge create(ClassLoader loader, boolean useMemoryDexFile) {
            try {
                return new DexKitBridge(DexIndex.of(loader));
            } catch (Exception e) {
                throw new IllegalStateException("cannot read the classes of " + loader, e);
            }
        }
    }

    private DexIndex index() {
        if (this.index == null) {
            throw new IllegalStateException("the bridge is closed");
        }
        return this.index;
    }

    public BaseDataList<ClassData> findClass(Transformer init) {
        FindClass query = new FindClass();
        init.invoke(query);
        BaseDataList<ClassData> found = new BaseDataList<>();
        for (String name : index().classes.keySet()) {
            ClassData classData = new ClassData(this.index, name);
            if (query.matcher.matches(classData)) {
                found.add(classData);
            }
        }
        return found;
    }

    public BaseDataList<MethodData> findMethod(Transformer init) {
        FindMethod query = new FindMethod();
        init.invoke(query);
        BaseDataList<MethodData> found = new BaseDataList<>();
        for (DexIndex.MethodInfo info : index().allMethods()) {
            MethodData method = new MethodData(this.index, info.owner, info.name, info.desc);
            if (query.matcher.matches(method)) {
                found.add(method);
            }
        }
        return found;
    }

    @Override
    public void close() {
        this.index = null;
    }
}
