// Stand-in for Minecraft's Registry type (Minecraft is not served here); only used as a key's type.
package net.minecraft.core;

public interface Registry<T> {}
