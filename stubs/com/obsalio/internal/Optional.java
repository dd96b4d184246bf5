// Stand-in for the missing core of the bundled com.obsalio SDK: the SDK's Optional (a value that is present
// or absent), used by ObsalioUser and its subclasses to tell "not set" from a value.
package com.obsalio.internal;

public final class Optional<T> {

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    public static <T> Optional<T> fromNullable(T value) {
        return new Optional<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null) {
            throw new IllegalStateException("Optional.get() cannot be called on an absent value");
        }
        return value;
    }
}
