package unnamed;

/**
 * Shared single value with no payload. Its constructor passes no byte to BaseValue, and describe
 * prints only the class.
 */
public final class UnitValue extends BaseValue {
    private static final UnitValue INSTANCE = new UnitValue();

    protected UnitValue() {
    }

    @Override
    public final String describe() {
        return this.getClass().toString();
    }

    public static UnitValue getInstance() {
        return INSTANCE;
    }
}
