// Stand-in for DataFixerUpper's Codec (DataFixerUpper is not served here): decodes values from JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;

@FunctionalInterface
public interface Codec<A> {
    DataResult<A> decode(JsonElement input);

    default DataResult<A> parse(JsonOps ops, JsonElement input) { return decode(input); }

    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this); }
}
