// Stand-in for Minecraft's SoundEvents (Minecraft is not served here): distinct sounds under the SRG names the mod uses.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /** UI_BUTTON_CLICK */
    public static final Holder<SoundEvent> f_12490_ = Holder.direct(sound("ui.button.click"));
    /**
     * These use their field names as paths, not the sound ids Minecraft gives them.
     */
    public static final SoundEvent f_11749_ = sound("f_11749_");
    public static final SoundEvent f_11750_ = sound("f_11750_");
    public static final SoundEvent f_11785_ = sound("f_11785_");
    public static final SoundEvent f_11913_ = sound("f_11913_");
    public static final SoundEvent f_12275_ = sound("f_12275_");
    public static final SoundEvent f_12496_ = sound("f_12496_");
    public static final SoundEvent f_12617_ = sound("f_12617_");
    public static final SoundEvent f_144243_ = sound("f_144243_");
    public static final SoundEvent f_184215_ = sound("f_184215_");
    public static final SoundEvent f_184216_ = sound("f_184216_");

    private static SoundEvent sound(String name) { return new SoundEvent(new ResourceLocation("minecraft", name)); }
}
