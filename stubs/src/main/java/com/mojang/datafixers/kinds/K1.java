// Stand-in for DataFixerUpper's K1 (DataFixerUpper is not served here).
package com.mojang.datafixers.kinds;

public interface K1 {}
