// IR framework stand-in: declares nothing.
package unnamed;

/**
 * One stage of the compiler pipeline that IrCompiler.buildPipeline assembles.
 */
public interface Pass {
}
