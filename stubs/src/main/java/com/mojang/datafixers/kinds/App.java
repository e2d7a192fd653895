// Stand-in for DataFixerUpper's App (DataFixerUpper is not served here).
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {}
