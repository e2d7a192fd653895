// Stand-in for DataFixerUpper's Applicative (DataFixerUpper is not served here).
package com.mojang.datafixers.kinds;

import java.util.function.Function;

public interface Applicative<F extends K1, Mu> {
    <A, R> App<F, R> map(Function<? super A, ? extends R> func, App<F, A> ts);
}
