/*
 * Bundles three compiler settings into a Config built at construction, with final fields; callers
 * read them through the public config field.
 */
package unnamed;

public class CompilerOptions {
    public final Config config;

    public CompilerOptions(int cacheSize, boolean skipIntrinsics, boolean skipChecks) {
        this.config = new Config(cacheSize, skipIntrinsics, skipChecks);
    }

    public static final class Config {
        public final int cacheSize;
        public final boolean skipIntrinsics;
        public final boolean skipChecks;

        Config(int cacheSize, boolean skipIntrinsics, boolean skipChecks) {
            this.cacheSize = cacheSize;
            this.skipIntrinsics = skipIntrinsics;
            this.skipChecks = skipChecks;
        }
    }
}
