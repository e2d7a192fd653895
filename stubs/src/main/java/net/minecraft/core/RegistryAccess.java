// Stand-in for Minecraft's RegistryAccess (Minecraft is not served here); the stand-in's registries are global.
package net.minecraft.core;

public class RegistryAccess {
    /** EMPTY */
    public static final RegistryAccess f_243945_ = new RegistryAccess();
}
