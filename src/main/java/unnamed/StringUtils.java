/*
 * Small string helpers: an array-suffix test, indexOf wrappers whose mask can force the start to
 * 0, left zero padding and a prefix test.
 */
package unnamed;

public abstract class StringUtils extends Base {
    public static boolean isArrayType(String str) {
        return str.endsWith("[]");
    }

    // bit 2 of the mask means "start from the beginning" and overrides startIndex
    public static int indexOfChar(String str, char c, int startIndex, int mask) {
        // Only the value-2 bit is read: mask 6 sets it and starts at 0, while mask 4 does not and
        // keeps startIndex.
        boolean useDefaultStart = (mask & 2) != 0;
        if (useDefaultStart) {
            startIndex = 0;
        }
        return str.indexOf(c, startIndex);
    }

    // bit 2 of the mask means "start from the beginning" and overrides startIndex
    public static int indexOfString(String str, String substring, int startIndex, int mask) {
        // For example, 6 & 2 is 2, giving a start of 0, while 4 & 2 is 0 and keeps startIndex.
        boolean useDefaultStart = (mask & 2) != 0;
        if (useDefaultStart) {
            startIndex = 0;
        }
        return str.indexOf(substring, startIndex);
    }

    public static String padStart(String str, int length) {
        if (length < 0) {
            throw new IllegalArgumentException("Desired length " + length + " is less than zero.");
        }
        // Pads only when length exceeds the string: padStart("7", 3) appends two zeros and then
        // "7", giving "007".
        if (length > str.length()) {
            StringBuilder builder = new StringBuilder(length);
            int remaining = length - str.length();
            // Appends exactly remaining zeros, since effectiveCount runs from 1 to remaining and
            // breaks when the two are equal.
            if (1 <= remaining) {
                int effectiveCount = 1;
                do {
                    builder.append('0');
                    if (effectiveCount == remaining) {
                        break;
                    }
                    effectiveCount++;
                } while (true);
            }
            builder.append(str);
            return builder.toString();
        }
        // A string that is already long enough comes back unchanged and is never truncated:
        // padStart("1234", 3) gives "1234".
        return str.subSequence(0, str.length()).toString();
    }

    public static boolean startsWithPrefix(String str, String prefix) {
        return str.startsWith(prefix);
    }
}
