/*
 * Defines an abstract source of one int, which subclasses supply through getValue.
 */
package unnamed;

public abstract class ValueProvider {

    public abstract int getValue();
}
