/*
 * Analysis context that wraps one JavaType and hands out adapters for it by kind. A CONTEXT_KIND
 * request returns the wrapped type itself. The first entry of ADAPTER_KINDS yields a new
 * ClassAdapter when the type is a ClassJavaType, and every other request yields null. Equality and
 * hashing follow the wrapped type.
 */
package unnamed;

public final class JavaTypeContext implements AnalysisContext {
   final JavaType context;

   public JavaTypeContext(JavaType context) {
      this.context = context;
   }

   @Override
   public final Adapter getAdapter(AdapterKind kind) {
      if(kind == AdapterKind.CONTEXT_KIND) {
         return this.context;
      } else if(kind == AdapterKind.ADAPTER_KINDS[0]) {
         if(this.context instanceof ClassJavaType) {
            ClassInfo classInfo = ((ClassJavaType)this.context).classInfo;
            return new ClassAdapter(classInfo);
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   @Override
   public final String toString() {
      return (new StringBuilder("JavaTypeContext<")).append(this.context).append(">").toString();
   }

   @Override
   public final int hashCode() {
      // A null context makes this throw NullPointerException, and equals does the same.
      return 6367 * this.context.hashCode();
   }

   @Override
   public final boolean equals(Object object) {
      if(object == null) {
         return false;
      } else if(this.getClass().equals(object.getClass())) {
         JavaTypeContext other = (JavaTypeContext)object;
         return this.context.equals(other.context);
      } else {
         return false;
      }
   }
}
