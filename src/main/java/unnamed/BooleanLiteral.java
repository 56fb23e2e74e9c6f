package unnamed;

/**
 * Declaration of a boolean value.
 */
public class BooleanLiteral extends Declaration {
    public BooleanLiteral() {
    }

    /**
     * Private, so the Boolean-valued form is built only inside this class.
     */
    private BooleanLiteral(Boolean value) {
        super(value);
    }
}
