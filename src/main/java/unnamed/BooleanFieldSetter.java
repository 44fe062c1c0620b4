/*
 * A Producer that writes two boolean fields of target through a FieldPair: firstValue into first,
 * then secondValue into second.
 */
package unnamed;

public final class BooleanFieldSetter implements Producer {
   public FieldPair fields;
   public Object target;
   public boolean firstValue;
   public boolean secondValue;

   // Sets the first field, then always sets the second one.
   @Override
   public final Object invoke() {
      try {
         try {
            this.fields.first.setBoolean(this.target, this.firstValue);
         } finally {
            this.fields.second.setBoolean(this.target, this.secondValue);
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
