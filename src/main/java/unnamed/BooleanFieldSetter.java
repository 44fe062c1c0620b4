/*
 * A Producer that writes two boolean fields of target through a FieldPair: newValue into first,
 * then oldValue into second.
 */
package unnamed;

public final class BooleanFieldSetter implements Producer {
   public FieldPair fields;
   public Object target;
   public boolean newValue;
   public boolean oldValue;

   // Sets the first field, then always sets the second one.
   @Override
   public final Object invoke() {
      try {
         FieldPair fields = this.fields;
         Object target = this.target;
         boolean newValue = this.newValue;
         boolean oldValue = this.oldValue;
         try {
            fields.first.setBoolean(target, newValue);
         } finally {
            fields.second.setBoolean(target, oldValue);
         }
         return EmptySource.EMPTY_VALUE;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
