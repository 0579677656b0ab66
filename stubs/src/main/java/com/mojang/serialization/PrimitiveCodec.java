// Stand-in for DataFixerUpper (com.mojang.serialization): a codec for a single primitive value.
package com.mojang.serialization;

public interface PrimitiveCodec<A> extends Codec<A> {
    <T> DataResult<A> read(DynamicOps<T> ops, T input);

    <T> T write(DynamicOps<T> ops, A value);

    @Override
    default <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
        // Ignores prefix; DataFixerUpper rejects a non-empty one.
        return DataResult.success(write(ops, input));
    }

    @Override
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return read(ops, input);
    }
}
