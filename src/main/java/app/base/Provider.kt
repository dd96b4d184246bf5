/*
 * Declares Provider and its nested Builder, both empty subtypes of Base.
 */
package app.base

public interface Provider : Base {

    public interface Builder : Base {
    }
}
