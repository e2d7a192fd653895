// Stand-in for Minecraft's NonNullList (Minecraft is not served here).
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;

    private NonNullList(List<E> list) { this.list = list; }

    /** A fixed-size list filled with the default value. */
    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        Objects.requireNonNull(defaultValue);
        return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, defaultValue)));
    }

    @Override public E get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public E set(int i, E e) { return list.set(i, Objects.requireNonNull(e)); }
}
