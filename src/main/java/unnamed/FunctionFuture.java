/*
 * Transforming future that applies a ResultFunction to the input future's value and sets whatever
 * the function returns as its own result.
 */
package unnamed;

final class FunctionFuture extends TransformingFuture {
   FunctionFuture(ListenableFuture future, ResultFunction function) {
      super(future, function);
   }

   @Override
   final void consumeResult(Object value) {
      this.setResult(value);
   }

   @Override
   final Object applyFunction(Object function, Object value) {
      return ((ResultFunction)function).apply(value);
   }
}
