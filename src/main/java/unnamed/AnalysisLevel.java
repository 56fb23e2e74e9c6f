/*
 * Maps the integers 1, 2 and 3 to analysis depths, from rough to reflection, and rejects any other
 * number with an AnalysisException.
 */
package unnamed;

public enum AnalysisLevel {
    ReflectionAnalysis(3),
    DeepAnalysis(2),
    RoughAnalysis(1);

    final int level;

    AnalysisLevel(int level) {
        this.level = level;
    }

    /**
     * For example, fromLevel(2) returns DeepAnalysis and fromLevel(0) throws.
     */
    public static AnalysisLevel fromLevel(int level) throws AnalysisException {
        if (level == 3) {
            return ReflectionAnalysis;
        } else if (level == 2) {
            return DeepAnalysis;
        } else if (level == 1) {
            return RoughAnalysis;
        } else {
            throw new AnalysisException("Level is not 1, 2 or 3, level is:" + level);
        }
    }
}
