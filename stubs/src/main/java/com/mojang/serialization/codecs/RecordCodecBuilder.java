// Stand-in for DataFixerUpper's RecordCodecBuilder (DataFixerUpper is not served here): a codec for a JSON object
// built from its fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Function<JsonObject, DataResult<F>> decoder;

    private RecordCodecBuilder(Function<JsonObject, DataResult<F>> decoder) { this.decoder = decoder; }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<JsonObject, DataResult<F>> decoder) {
        return new RecordCodecBuilder<>(decoder);
    }

    private static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) { return (RecordCodecBuilder<O, F>) box; }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> record = unbox(builder.apply(new Instance<>()));
        // Only JSON objects are decoded here and nothing is encoded; DataFixerUpper's record
        // codecs work in both directions through any DynamicOps.
        return json -> json.isJsonObject() ? record.decoder.apply(json.getAsJsonObject())
                                           : DataResult.error("Not a JSON object: " + json);
    }

    public static final class Mu<O> implements K1 {}

    public static final class Instance<O> implements Applicative<Mu<O>, Instance<O>> {
        /**
         * Only a one-field group exists here; DataFixerUpper has group overloads for many fields.
         */
        public <T1> Products.P1<Mu<O>, T1> group(App<Mu<O>, T1> t1) { return new Products.P1<>(t1); }

        public <A, R> App<Mu<O>, R> map(Function<? super A, ? extends R> func, App<Mu<O>, A> ts) {
            RecordCodecBuilder<O, A> field = unbox(ts);
            return new RecordCodecBuilder<O, R>(json -> field.decoder.apply(json).map(func));
        }
    }
}
