/*
 * Already-completed future holding a fixed value that get returns directly; NULL is the shared
 * instance for null results.
 */
package unnamed;

final class SuccessfulFuture extends ImmediateFuture {
   static final SuccessfulFuture NULL = new SuccessfulFuture(null);
   private final Object value;

   SuccessfulFuture(Object value) {
      this.value = value;
   }

   @Override
   public final Object get() {
      return this.value;
   }

   @Override
   public final String toString() {
      return super.toString() + "[status=SUCCESS, result=[" + this.value + "]]";
   }
}
