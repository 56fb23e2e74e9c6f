/*
 * Context factory that builds a JavaTypeContext when a field's type name is in a set of up to
 * eight type names taken from TypeCheckPass and the first operand is a constant class.
 * resolveValue returns a fixed one-element value set for values of those types and the empty set
 * otherwise. The type set is filled once in the static initializer and keeps insertion order.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;

public final class TypeContextFactory implements ContextFactory {
   private static final Collection SUPPORTED_TYPES;
   private static final ValueSet DEFAULT_VALUE;

   @Override
   public final AnalysisContext createContext(AnalysisState state, TypedValue value, FieldInfo field, Operand[] operands) {
      // Null or empty operands, an unsupported type name, or a first operand that is not a
      // constant class all lead to the null return.
      if(operands != null && operands.length > 0) {
         if(SUPPORTED_TYPES.contains(field.getTypeName()) && unwrapType(operands[0]) != null) {
            return new JavaTypeContext(new ClassJavaType(unwrapType(operands[0])));
         }
      }

      return null;
   }

   // Returns the class held by a constant operand, or null for anything else.
   private static ClassInfo unwrapType(Operand operand) {
      ConstantOperand constant;
      return operand instanceof ConstantOperand && (constant = (ConstantOperand)operand).value instanceof ClassInfo?(ClassInfo)constant.value:null;
   }

   @Override
   public final ValueSet resolveValue(AnalysisState state, TypedValue value) {
      return SUPPORTED_TYPES.contains(value.type)?DEFAULT_VALUE:EmptyValueSet.INSTANCE;
   }

   static {
      LinkedHashSet types = new LinkedHashSet();
      (SUPPORTED_TYPES = types).add(TypeCheckPass.CHECKED_TYPE_1);
      types.add(TypeCheckPass.CHECKED_TYPE_2);
      types.add(TypeCheckPass.CHECKED_TYPE_3);
      types.add(TypeCheckPass.CHECKED_TYPE_4);
      types.add(TypeCheckPass.CHECKED_TYPE_5);
      types.add(TypeCheckPass.CHECKED_TYPE_6);
      types.add(TypeCheckPass.CHECKED_TYPE_7);
      types.add(TypeCheckPass.CHECKED_TYPE_8);
      // A new int array of length one holds a single 0.
      DEFAULT_VALUE = ValueSets.of(new int[1]);
   }
}
