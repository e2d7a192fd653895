// Stand-in for Minecraft's Recipe (Minecraft is not served here).
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public interface Recipe<C extends Container> {
    boolean matches(C container);
    ItemStack assemble(C container, RegistryAccess access);
    /** getId */
    ResourceLocation m_6423_();
    /** getRemainingItems */
    NonNullList<ItemStack> m_7457_(C container);
    /** getSerializer */
    RecipeSerializer<?> m_7707_();
}
