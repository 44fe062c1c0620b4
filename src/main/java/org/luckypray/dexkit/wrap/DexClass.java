/*
 * A class named by its descriptor, such as Ljava/lang/Object;.
 */
package org.luckypray.dexkit.wrap;

import java.util.ArrayList;
import java.util.List;

public final class DexClass implements ISerializable {
    /**
     * A Java type name, such as "java.lang.String" or "int[]".
     */
    public final String typeName;

    public DexClass(String descriptor) {
        List<String> names = typeNames(descriptor);
        // The descriptor must hold exactly one type, so "I[Ljava/lang/String;" (two types) and ""
        // (none) are both rejected.
        if (names.size() != 1) {
            throw new IllegalArgumentException("not a class descriptor: " + descriptor);
        }
        this.typeName = names.get(0);
    }

    /** The Java names of the type descriptors written one after another, e.g. "I[Ljava/lang/String;". */
    static List<String> typeNames(String descriptors) {
        List<String> names = new ArrayList<>();
        int i = 0;
        while (i < descriptors.length()) {
            int dimensions = 0;
            // Each leading '[' adds one array dimension; a descriptor that ends in '[' makes
            // charAt throw StringIndexOutOfBoundsException.
            while (descriptors.charAt(i) == '[') {
                dimensions++;
                i++;
            }
            String name;
            char c = descriptors.charAt(i);
            if (c == 'L') {
                int end = descriptors.indexOf(';', i);
                if (end < 0) {
                    throw new IllegalArgumentException("unterminated class in " + descriptors);
                }
                // "Ljava/lang/String;" gives "java.lang.String", and parsing goes on after the
                // ';'.
                name = descriptors.substring(i + 1, end).replace('/', '.');
                i = end + 1;
            } else {
                // The letter's position picks the matching entry of the name array below, so 'I'
                // at index 5 gives "int".
                int kind = "VZBCSIJFD".indexOf(c);
                if (kind < 0) {
                    throw new IllegalArgumentException("unknown type '" + c + "' in " + descriptors);
                }
                name = new String[]{"void", "boolean", "byte", "char", "short", "int", "long", "float", "double"}[kind];
                i++;
            }
            // "[[I" gives "int[][]", and "I[Ljava/lang/String;" gives ["int",
            // "java.lang.String[]"].
            names.add(name + "[]".repeat(dimensions));
        }
        return names;
    }

    /** The descriptor of a Java type name, the inverse of typeNames. */
    static String descriptorOf(String typeName) {
        String prefix = "";
        // Each trailing "[]" removed adds one '[', so "java.lang.String[]" gives
        // "[Ljava/lang/String;".
        while (typeName.endsWith("[]")) {
            prefix += "[";
            typeName = typeName.substring(0, typeName.length() - 2);
        }
        int kind = List.of("void", "boolean", "byte", "char", "short", "int", "long", "float", "double").indexOf(typeName);
        return prefix + (kind >= 0 ? String.valueOf("VZBCSIJFD".charAt(kind)) : "L" + typeName.replace('.', '/') + ";");
    }

    @Override
    public String serialize() {
        // The serialized form is the descriptor itself.
        return toString();
    }

    @Override
    public String toString() {
        return descriptorOf(this.typeName);
    }
}
