// Stand-in for Minecraft's Holder (Minecraft is not served here).
package net.minecraft.core;

public interface Holder<T> {
    /** value */
    T m_203334_();

    static <T> Holder<T> direct(T value) { return () -> value; }
}
