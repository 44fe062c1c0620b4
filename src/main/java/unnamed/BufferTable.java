/*
 * Keeps a ByteBuffer and an offset into it for subclasses; a reset with a null buffer forces the
 * offset to 0.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class BufferTable {
    protected ByteBuffer bb;
    protected int bb_pos;

    // 重置缓冲区与读取位置
    public void __reset(int bb_pos, ByteBuffer bb) {
        this.bb = bb;
        if (bb != null) {
            this.bb_pos = bb_pos;
        } else {
            this.bb_pos = 0;
        }
    }

    public void __reset() {
        __reset(0, null);
    }
}
