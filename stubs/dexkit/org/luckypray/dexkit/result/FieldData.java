/*
 * Stand-in for DexKit's field result: Lpkg/Cls;->name:Type, with its readers from the index.
 */
package org.luckypray.dexkit.result;

import java.lang.reflect.Field;
import org.luckypray.dexkit.DexIndex;
import org.objectweb.asm.Type;

public final class FieldData {
    final DexIndex index;
    final String owner;
    final String name;
    final String desc;

    public FieldData(DexIndex index, String owner, String name, String desc) {
        this.index = index;
        this.owner = owner;
        this.name = name;
        this.desc = desc;
    }

    public String getTypeName() {
        return Type.getType(this.desc).getClassName();
    }

    public ClassData getType() {
        return ClassData.ofType(this.index, Type.getType(this.desc));
    }

    public String getDeclaredClassName() {
        return Type.getObjectType(this.owner).getClassName();
    }

    public int getModifiers() {
        DexIndex.FieldInfo info = this.index.field(this.owner, this.name);
        return info == null ? 0 : info.access;
    }

    /** Every method of the index that reads this field, once each. */
    public BaseDataList<MethodData> getReaders() {
        BaseDataList<MethodData> readers = new BaseDataList<>();
        for (DexIndex.MethodInfo method : this.index.allMethods()) {
            for (String[] use : method.fieldUses) {
                if (use[0].equals(this.owner) && use[1].equals(this.name) && use[3].equals("r")) {
                    readers.add(new MethodData(this.index, method.owner, method.name, method.desc));
                    break;
                }
            }
        }
        return readers;
    }

    public Field getFieldInstance(ClassLoader loader) {
        try {
            return Class.forName(getDeclaredClassName(), false, loader).getDeclaredField(this.name);
        } catch (ReflectiveOperationException e) {
            throw ClassData.sneaky(e);
        }
    }

    public String getDescriptor() {
        return Type.getObjectType(this.owner).getDescriptor() + "->" + this.name + ":" + this.desc;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FieldData && ((FieldData) other).getDescriptor().equals(getDescriptor());
    }

    @Override
    public int hashCode() {
        return getDescriptor().hashCode();
    }

    @Override
    public String toString() {
        return getDescriptor();
    }
}
