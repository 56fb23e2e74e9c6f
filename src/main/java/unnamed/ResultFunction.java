/*
 * Single-method interface that maps one result object to another.
 */
package unnamed;

/**
 * Function applied by a FunctionFuture to its input's result.
 */
interface ResultFunction {
   Object apply(Object input);
}
