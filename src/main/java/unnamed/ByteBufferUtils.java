/*
 * Switches the buffer's byte order for good, then reads an int at position without advancing it.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class ByteBufferUtils {

    public static int readInt(ByteBuffer bb, ByteOrder byteOrder) {
        bb.order(byteOrder);
        int position = bb.position();
        return bb.getInt(position);
    }

}
