// Stand-in for Forge's net.minecraftforge.common.util.LazyOptional: a lazily resolved, possibly absent capability value.
package net.minecraftforge.common.util;

public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final NonNullSupplier<T> supplier;
    private T value;
    private boolean resolved;

    private LazyOptional(NonNullSupplier<T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) { return supplier == null ? empty() : new LazyOptional<>(supplier); }

    public static <T> LazyOptional<T> empty() { return EMPTY.cast(); }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    private T resolve() {
        if (!resolved && supplier != null) {
            value = supplier.get();
            resolved = true;
        }
        return value;
    }

    /**
     * A supplier that returns null counts as absent here, while Forge's LazyOptional answers from
     * whether a supplier exists and throws if it yields null.
     */
    public boolean isPresent() { return resolve() != null; }

    public void ifPresent(NonNullConsumer<? super T> consumer) {
        T v = resolve();
        if (v != null) consumer.accept(v);
    }

    public <U> LazyOptional<U> map(NonNullFunction<? super T, ? extends U> mapper) {
        return isPresent() ? of(() -> mapper.apply(resolve())) : empty();
    }

    public T orElse(T other) {
        T v = resolve();
        return v != null ? v : other;
    }
}
