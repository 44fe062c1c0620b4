/*
 * Maps a row object to its profile kind. It reads one reflected field from the row and passes that
 * value to ItemFlags.kindOf.
 */
package unnamed;

import java.lang.reflect.Field;

public final class FieldValueMapper extends FunctionRef implements Transformer {
    public final ItemFlags flags;
    public final Field field;

    public FieldValueMapper(ItemFlags flags, Field field) {
        // Declares this function with arity 1 and no bound receiver, and names the kindOf target
        // it stands for.
        super(1, ReceiverMarker.NO_RECEIVER, InternalUtils.class, "kindOf", "install$lambda$0$kindOf(Lio/github/sampleuser/niagaraprivatespace/hook/ItemFlags;Ljava/lang/reflect/Field;Ljava/lang/Object;)Lio/github/sampleuser/niagaraprivatespace/decision/ProfileKind;");
        this.flags = flags;
        this.field = field;
    }

    @Override
    public final Object invoke(Object row) {
        try {
            // The field must already be accessible and must belong to the row's class, or
            // Field.get throws, and that throwable is rethrown unchanged.
            Object value = this.field.get(row);
            if (value != null) {
                return this.flags.kindOf(value);
            }
            // A row whose field holds null is reported through DexQueryMapper.failState, and null
            // is returned only if that call returns.
            DexQueryMapper.failState("a row has no app");
            return null;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows the throwable unchanged, checked or not
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
