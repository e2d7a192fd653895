// Stand-in for DataFixerUpper's MapCodec (DataFixerUpper is not served here): one named field of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;

    MapCodec(String name, Codec<A> codec) { this.name = name; this.codec = codec; }

    public DataResult<A> decode(JsonObject object) {
        return object.has(name) ? codec.decode(object.get(name)) : DataResult.error("No key " + name + " in " + object);
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(this::decode); }
}
