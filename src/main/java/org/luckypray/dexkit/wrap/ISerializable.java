/*
 * Turns a descriptor string back into a DexClass, DexMethod or DexField by searching for "->" and
 * then for ":" after it. It writes values out through serialize, whose default in DefaultImpls is
 * toString. The interface's static deserialize and deserializeAs forward to the one Companion
 * instance held in COMPANION.
 */
package org.luckypray.dexkit.wrap;

import unnamed.StringUtils;

/**
 * A value that can be written as a string and read back with {@link #deserialize(String)}.
 * @see DexClass
 * @see DexMethod
 * @see DexField
 */
public interface ISerializable {
    Companion COMPANION = Companion.$$INSTANCE;

    String serialize();

    static <T extends ISerializable> T deserializeAs(String javaTypeString) {
        return COMPANION.deserializeAs(javaTypeString);
    }

    /**
     * Deserialize a String to a subclass of {@link ISerializable}.
     * <br>
     * If the string is in format like `Ljava/lang/Object;`,
     * it will be deserialized to {@link DexClass}.
     * <br>
     * If the string is in format like `Ljava/lang/Object;->getName()Ljava/lang/String;`,
     * it will be deserialized to {@link DexMethod}.
     * <br>
     * If the string is in format like `Ljava/lang/Object;->name:Ljava/lang/String;`,
     * it will be deserialized to {@link DexField}.
     * @param javaTypeString the string to deserialize.
     * @return an {@link ISerializable} object.
     */
    static ISerializable deserialize(String javaTypeString) {
        return COMPANION.deserialize(javaTypeString);
    }

    final class DefaultImpls {
        public static String serialize(ISerializable serializable) {
            return serializable.toString();
        }
    }

    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}

        public final ISerializable deserialize(String javaTypeString) {
            // Mask 6 has the value-2 bit set, so this search always starts at 0. A string with no
            // "->", such as Ljava/lang/Object;, is a class.
            int separatorIndex = StringUtils.indexOfString(javaTypeString, "->", 0, 6);
            if (separatorIndex == -1) {
                return new DexClass(javaTypeString);
            }
            // Mask 4 lacks that bit, so the search starts just past the separator and any colon
            // before "->" is ignored. A colon after it means a field; its absence means a method.
            int fieldMarkIndex = StringUtils.indexOfString(javaTypeString, ":", separatorIndex + 1, 4);
            if (fieldMarkIndex == -1) {
                return new DexMethod(javaTypeString);
            }
            return new DexField(javaTypeString);
        }

        public final <T extends ISerializable> T deserializeAs(String javaTypeString) {
            // The cast is unchecked and erased, so a wrong T fails with ClassCastException where
            // the caller uses the value, not here.
            return (T) deserialize(javaTypeString);
        }
    }
}
