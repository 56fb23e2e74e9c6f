/*
 * Marker type for the objects an AnalysisContext hands out for a requested AdapterKind; it
 * declares no methods.
 */
package unnamed;

public interface Adapter {
}
