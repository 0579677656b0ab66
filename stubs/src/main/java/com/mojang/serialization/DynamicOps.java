// Stand-in for DataFixerUpper (com.mojang.serialization): a data format codecs read and write
// (strings, numbers, lists and string-keyed maps).
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createString(String value);

    T createInt(int value);

    T createLong(long value);

    T createDouble(double value);

    T createBoolean(boolean value);

    DataResult<String> getStringValue(T input);

    DataResult<Number> getNumberValue(T input);

    T createList(Stream<T> input);

    DataResult<Stream<T>> getStream(T input);

    /**
     * Map keys are plain strings in this stub, whereas the library's DynamicOps keys maps by
     * values of T.
     */
    T createMap(Map<String, T> map);

    DataResult<Map<String, T>> getMap(T input);

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(number -> number.byteValue() != 0);
    }

    default DataResult<T> mergeToMap(T prefix, Map<String, T> entries) {
        if (prefix == null || prefix.equals(empty())) return DataResult.success(createMap(entries));
        return getMap(prefix).map(existing -> {
            Map<String, T> merged = new LinkedHashMap<>(existing);
            merged.putAll(entries);
            return createMap(merged);
        });
    }
}
