/*
 * Compiles methods to IR graphs, and IR graphs to code, by delegating to a shared IrProcessor. It
 * also builds the chain of passes that the compiler options select. buildPipeline starts from a
 * TerminalPass, and each enabled block wraps the chain built so far as the second part of a new
 * ChainedPass. The constructor publishes the new compiler through a static weak reference on
 * Utils, so each newly constructed instance replaces the one stored before it.
 */
package unnamed;

import java.lang.ref.WeakReference;

public class IrCompiler implements MethodCompiler {
   private final IrBuilder builder;
   public final IrProcessor processor;
   private final CompilationCache cache;

   public static Pass buildPipeline(DependencyDatabase database, CompilerOptions options, MethodCompiler compiler) {
      if(options == null) {
         throw new IllegalArgumentException("null options");
      } else {
         // The chain is built back to front. With caching, intrinsics and checks all enabled, the
         // nesting from the outside in is CombinedCheckPass, ValidationPass, TypeCheckPass,
         // IntrinsicPass, IntrinsicLoweringPass, DependencyPass, CachingPass and finally
         // TerminalPass.
         Pass pipeline = new TerminalPass();
         // A cacheSize of zero or below leaves the caching pass out.
         if(options.config.cacheSize > 0) {
            pipeline = new ChainedPass(new CachingPass(options, compiler), pipeline);
         }

         if(!options.config.skipIntrinsics) {
            pipeline = new ChainedPass(new IntrinsicPass(), new ChainedPass(new ChainedPass(new IntrinsicLoweringPass(), new DependencyPass(database)), pipeline));
         }

         if(!options.config.skipChecks) {
            pipeline = new ChainedPass(new ValidationPass(), new ChainedPass(new TypeCheckPass(), pipeline));
         }

         // CombinedCheckPass is added only when both intrinsics and checks are enabled.
         if(!options.config.skipIntrinsics && !options.config.skipChecks) {
            pipeline = new ChainedPass(new CombinedCheckPass(), pipeline);
         }

         return pipeline;
      }
   }

   @Override
   public final void storeContext(FieldInfo info, AnalysisContext context) {
      // The same context is recorded under the same key in both of the processor's stores.
      this.processor.contextStore.store(info, context);
      this.processor.methodStore.store(info, context);
   }

   public IrCompiler(IrBuilder builder, CompilationCache cache, IrProcessor processor) {
      this.cache = cache;
      this.builder = builder;
      this.processor = processor;
      Utils.weakCompiler = new WeakReference(this);
   }

   @Override
   public final IrGraph compileMethodWith(FieldInfo method, AnalysisContext context) {
      // Only the method is checked for null; the context is passed to the processor as given.
      if(method == null) {
         throw new IllegalArgumentException("method is null");
      } else {
         return this.processor.compile(method, context, this.cache);
      }
   }

   @Override
   public final IrGraph compileMethod(FieldInfo info) {
      // Plain compilation uses the shared DefaultContext instance.
      return this.compileMethodWith(info, DefaultContext.INSTANCE);
   }

   @Override
   public final CompiledCode generateCode(IrGraph ir) {
      if(ir == null) {
         throw new IllegalArgumentException("ir is null");
      } else {
         return this.processor.compile(ir, DefaultContext.INSTANCE);
      }
   }
}
