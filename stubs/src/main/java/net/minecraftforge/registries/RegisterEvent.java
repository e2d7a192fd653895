// Stand-in for Forge's RegisterEvent (Forge is not served here): fired on the mod bus once per registry.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final ResourceKey<?> key;

    public RegisterEvent(ResourceKey<?> key) { this.key = key; }

    public ResourceKey<?> getRegistryKey() { return key; }

    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation name, Supplier<? extends T> value) {
        if (registryKey == key) ForgeRegistries.get(registryKey).register(name, value.get());
    }
}
