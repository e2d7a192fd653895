// Stand-in for DataFixerUpper's JsonOps (DataFixerUpper is not served here): the only format the stand-in reads.
package com.mojang.serialization;

public final class JsonOps {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}
}
