/*
 * Stand-in for DexKit's class result, answered from the class file index. A class outside the
 * index (a platform type) has a name and nothing else.
 */
package org.luckypray.dexkit.result;

import org.luckypray.dexkit.DexIndex;
import org.objectweb.asm.Type;

public final class ClassData {
    final DexIndex index;
    final String internalName;

    public ClassData(DexIndex index, String internalName) {
        this.index = index;
        this.internalName = internalName;
    }

    DexIndex.ClassInfo info() {
        return this.index.classes.get(this.internalName);
    }

    private Type type() {
        // A primitive type is kept under its one-letter descriptor.
        return this.internalName.length() == 1 ? Type.getType(this.internalName) : Type.getObjectType(this.internalName);
    }

    public String getName() {
        return type().getClassName();
    }

    public String getDescriptor() {
        return type().getDescriptor();
    }

    public int getModifiers() {
        DexIndex.ClassInfo info = info();
        return info == null ? 0 : info.access;
    }

    /** The superclass when the index holds it, else null. */
    public ClassData getSuperClass() {
        DexIndex.ClassInfo info = info();
        if (info == null || info.superName == null || !this.index.classes.containsKey(info.superName)) {
            return null;
        }
        return new ClassData(this.index, info.superName);
    }

    public BaseDataList<MethodData> getMethods() {
        BaseDataList<MethodData> methods = new BaseDataList<>();
        DexIndex.ClassInfo info = info();
        if (info != null) {
            for (DexIndex.MethodInfo method : info.methods) {
                methods.add(new MethodData(this.index, method.owner, method.name, method.desc));
            }
        }
        return methods;
    }

    public BaseDataList<FieldData> getFields() {
        BaseDataList<FieldData> fields = new BaseDataList<>();
        DexIndex.ClassInfo info = info();
        if (info != null) {
            for (DexIndex.FieldInfo field : info.fields) {
                fields.add(new FieldData(this.index, field.owner, field.name, field.desc));
            }
        }
        return fields;
    }

    static ClassData ofType(DexIndex index, Type type) {
        return new ClassData(index, type.getSort() == Type.OBJECT || type.getSort() == Type.ARRAY ? type.getInternalName() : type.getDescriptor());
    }

    static Class<?> load(Type type, ClassLoader loader) throws ClassNotFoundException {
        switch (type.getSort()) {
            case Type.BOOLEAN: return boolean.class;
            case Type.BYTE: return byte.class;
            case Type.CHAR: return char.class;
            case Type.SHORT: return short.class;
            case Type.INT: return int.class;
            case Type.LONG: return long.class;
            case Type.FLOAT: return float.class;
            case Type.DOUBLE: return double.class;
            case Type.VOID: return void.class;
            case Type.ARRAY: return Class.forName(type.getDescriptor().replace('/', '.'), false, loader);
            default: return Class.forName(type.getClassName(), false, loader);
        }
    }

    /** Rethrows a reflection failure unchanged without declaring it, as Kotlin callers expect. */
    static <T extends Throwable> RuntimeException sneaky(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ClassData && ((ClassData) other).internalName.equals(this.internalName);
    }

    @Override
    public int hashCode() {
        return this.internalName.hashCode();
    }

    @Override
    public String toString() {
        return getDescriptor();
    }
}
