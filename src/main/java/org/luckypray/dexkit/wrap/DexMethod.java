/*
 * A method named by its descriptor, such as Ljava/lang/Object;->getName()Ljava/lang/String;.
 */
package org.luckypray.dexkit.wrap;

import java.util.List;

public final class DexMethod implements ISerializable {
    public final String className;
    public final String name;
    public final List<String> paramTypeNames;
    public final String returnTypeName;

    public DexMethod(String descriptor) {
        int arrow = descriptor.indexOf("->");
        // Each delimiter is searched after the previous one, so the name is the text between "->"
        // and "(".
        int open = descriptor.indexOf('(', arrow);
        int close = descriptor.indexOf(')', open);
        if (arrow < 0 || open < 0 || close < 0) {
            throw new IllegalArgumentException("not a method descriptor: " + descriptor);
        }
        this.className = new DexClass(descriptor.substring(0, arrow)).typeName;
        this.name = descriptor.substring(arrow + 2, open);
        // The text between the parentheses may hold zero or more types; "()" gives an empty list.
        this.paramTypeNames = DexClass.typeNames(descriptor.substring(open + 1, close));
        // The return type must be exactly one type, so "V" gives "void".
        // "Ljava/lang/Object;->getName()Ljava/lang/String;" gives class java.lang.Object, name
        // "getName", no parameters and return type java.lang.String.
        this.returnTypeName = new DexClass(descriptor.substring(close + 1)).typeName;
    }

    @Override
    public String serialize() {
        return toString();
    }

    @Override
    public String toString() {
        StringBuilder params = new StringBuilder();
        for (String type : this.paramTypeNames) {
            params.append(DexClass.descriptorOf(type));
        }
        // Parameter descriptors are written one after another with no separator, matching the form
        // that typeNames parses.
        return DexClass.descriptorOf(this.className) + "->" + this.name + "(" + params + ")" + DexClass.descriptorOf(this.returnTypeName);
    }
}
