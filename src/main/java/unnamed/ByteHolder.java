/*
 * One byte in a list of bytes.
 */
package unnamed;

public final class ByteHolder {
    public byte value;
}
