/*
 * Stand-in for DexKit's method result: Lpkg/Cls;->name(Params)Return, with what its body uses
 * from the index. A method outside the index (a platform method) uses nothing.
 */
package org.luckypray.dexkit.result;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.luckypray.dexkit.DexIndex;
import org.objectweb.asm.Type;

public final class MethodData {
    final DexIndex index;
    final String owner;
    final String name;
    final String desc;

    public MethodData(DexIndex index, String owner, String name, String desc) {
        this.index = index;
        this.owner = owner;
        this.name = name;
        this.desc = desc;
    }

    private DexIndex.MethodInfo info() {
        return this.index.method(this.owner, this.name, this.desc);
    }

    public String getName() {
        return this.name;
    }

    public boolean isConstructor() {
        return this.name.equals("<init>");
    }

    public int getModifiers() {
        DexIndex.MethodInfo info = info();
        return info == null ? 0 : info.access;
    }

    public String getDeclaredClassName() {
        return Type.getObjectType(this.owner).getClassName();
    }

    public ClassData getDeclaredClass() {
        return new ClassData(this.index, this.owner);
    }

    public String getReturnTypeName() {
        return Type.getReturnType(this.desc).getClassName();
    }

    public List<String> getParamTypeNames() {
        List<String> names = new ArrayList<>();
        for (Type type : Type.getArgumentTypes(this.desc)) {
            names.add(type.getClassName());
        }
        return names;
    }

    public BaseDataList<ClassData> getParamTypes() {
        BaseDataList<ClassData> types = new BaseDataList<>();
        for (Type type : Type.getArgumentTypes(this.desc)) {
            types.add(ClassData.ofType(this.index, type));
        }
        return types;
    }

    public List<String> getUsingStrings() {
        DexIndex.MethodInfo info = info();
        return info == null ? new ArrayList<>() : new ArrayList<>(info.strings);
    }

    public List<Number> getUsingNumbers() {
        DexIndex.MethodInfo info = info();
        return info == null ? new ArrayList<>() : new ArrayList<>(info.numbers);
    }

    public BaseDataList<MethodData> getInvokes() {
        BaseDataList<MethodData> invokes = new BaseDataList<>();
        DexIndex.MethodInfo info = info();
        if (info != null) {
            for (String[] invoke : info.invokes) {
                invokes.add(new MethodData(this.index, invoke[0], invoke[1], invoke[2]));
            }
        }
        return invokes;
    }

    public BaseDataList<UsingFieldData> getUsingFields() {
        BaseDataList<UsingFieldData> uses = new BaseDataList<>();
        DexIndex.MethodInfo info = info();
        if (info != null) {
            for (String[] use : info.fieldUses) {
                FieldData field = new FieldData(this.index, use[0], use[1], use[2]);
                uses.add(new UsingFieldData(field, use[3].equals("r") ? FieldUsingType.Read : FieldUsingType.Write));
            }
        }
        return uses;
    }

    private Class<?>[] parameterClasses(ClassLoader loader) throws ClassNotFoundException {
        Type[] types = Type.getArgumentTypes(this.desc);
        Class<?>[] classes = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++) {
            classes[i] = ClassData.load(types[i], loader);
        }
        return classes;
    }

    public Method getMethodInstance(ClassLoader loader) {
        try {
            return Class.forName(getDeclaredClassName(), false, loader).getDeclaredMethod(this.name, parameterClasses(loader));
        } catch (ReflectiveOperationException e) {
            throw ClassData.sneaky(e);
        }
    }

    public Constructor<?> getConstructorInstance(ClassLoader loader) {
        try {
            return Class.forName(getDeclaredClassName(), false, loader).getDeclaredConstructor(parameterClasses(loader));
        } catch (ReflectiveOperationException e) {
            throw ClassData.sneaky(e);
        }
    }

    public String descriptor() {
        return Type.getObjectType(this.owner).getDescriptor() + "->" + this.name + this.desc;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MethodData && ((MethodData) other).descriptor().equals(descriptor());
    }

    @Override
    public int hashCode() {
        return descriptor().hashCode();
    }

    @Override
    public String toString() {
        return descriptor();
    }
}
