package com.albetec.lootcases.screen;

import com.albetec.lootcases.custom.CaseBuilderState;
import com.albetec.lootcases.rarity.RaritySystem;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Inventory slot picker - shows the player inventory (hotbar and
 * backpack, the first 36 slots).
 * Click any slot to toggle it into the "selected" set; clicking "Confirm"
 * adds them to the pool for the rarity tab that opened this screen, then
 * returns to CaseBuilderScreen.
 */
public class InventoryPickerScreen extends Screen {

  /** Layout of the inventory grid: 9 columns wide. */
  private static final int COLS = 9;

  /** Pixels between slot origins on the GUI. */
  private static final int SLOT_SIZE = 20;

  /** Total inventory slots shown: 9 hotbar + 27 main = 36. */
  private static final int SLOTS_SHOWN = 36;

  private final CaseBuilderScreen parent;
  private final CaseBuilderState state;
  private final RaritySystem.CaseRarity targetRarity;

  /** Inventory slot indices that are currently checked. */
  private final Set<Integer> selectedSlots = new LinkedHashSet<>();

  /** Where the inventory grid is rendered on screen. */
  private int gridStartX;
  private int gridStartY;

  public InventoryPickerScreen(CaseBuilderScreen parent, CaseBuilderState state,
                               RaritySystem.CaseRarity targetRarity) {
    super(Component.m_237113_("Select Items"));
    this.parent = parent;
    this.state = state;
    this.targetRarity = targetRarity;
  }

  @Override
  protected void m_7856_() {
    // 9 × 20 = 180px wide, so the grid starts 90px left of centre.
    gridStartX = this.f_96543_ / 2 - (COLS * SLOT_SIZE) / 2;
    gridStartY = 44;

    this.m_142416_(Button.m_253074_(Component.m_237113_("Confirm Selection"), b -> confirm())
        .m_252987_(this.f_96543_ / 2 - 160, this.f_96544_ - 30, 150, 20).m_253136_());
    this.m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), b -> m_7379_())
        .m_252987_(this.f_96543_ / 2 + 10, this.f_96544_ - 30, 150, 20).m_253136_());
  }

  @Override
  public boolean m_7043_() {
    return false;
  }

  @Override
  public void m_7379_() {
    // Selections are discarded, because only confirm() writes to the state.
    Minecraft.m_91087_().m_91152_(parent);
  }

  @Override
  public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    this.m_280273_(g);

    g.m_280137_(this.f_96547_, "Click an item to select/deselect it", this.f_96543_ / 2, 16, 0xFFFFFF);
    g.m_280137_(this.f_96547_, "Target rarity: " + rarityLabel(targetRarity), this.f_96543_ / 2, 28, 0xAAAAAA);

    Player player = Minecraft.m_91087_().f_91074_;
    if (player == null) {
      // Still called with no player so the buttons render.
      super.m_88315_(g, mouseX, mouseY, partialTick);
      return;
    }
    Inventory inv = player.m_150109_();

    // Caps the loop for inventories smaller than 36 slots.
    int shown = Math.min(SLOTS_SHOWN, inv.m_6643_());
    for (int i = 0; i < shown; i++) {
      ItemStack stack = inv.m_8020_(i);
      // Empty slots are neither drawn nor clickable here, so they can never be selected.
      if (stack.m_41619_()) continue;

      int col = i % COLS;
      int row = i / COLS;
      int sx = gridStartX + col * SLOT_SIZE;
      int sy = gridStartY + row * SLOT_SIZE;

      boolean selected = selectedSlots.contains(i);
      // Draw slot background - green tint when selected, plain otherwise
      g.m_280509_(sx, sy, sx + 18, sy + 18, selected ? 0xAA3A8F3A : 0x66222222);
      g.m_280637_(sx, sy, 18, 18, selected ? 0xFF55FF55 : 0xFF555555);

      // Vanilla item rendering at (sx+1, sy+1) - 16x16 icon
      g.m_280480_(stack, sx + 1, sy + 1);
      g.m_280370_(this.f_96547_, stack, sx + 1, sy + 1);

      // Tooltip on hover
      if (mouseX >= sx && mouseX < sx + 18 && mouseY >= sy && mouseY < sy + 18) {
        g.m_280153_(this.f_96547_, stack, mouseX, mouseY);
      }
    }

    // Footer hint about how many are selected
    int listY = gridStartY + ((shown + COLS - 1) / COLS) * SLOT_SIZE + 12;
    if (!selectedSlots.isEmpty()) {
      g.m_280488_(this.f_96547_, "Selected: " + selectedSlots.size()
          + " (stack quantity and enchantments are copied as-is)", gridStartX, listY, 0xAAAAAA);
    } else {
      g.m_280488_(this.f_96547_, "(nothing selected yet)", gridStartX, listY, 0x888888);
    }

    super.m_88315_(g, mouseX, mouseY, partialTick);
  }

  @Override
  public boolean m_6375_(double mouseX, double mouseY, int button) {
    if (button == 0) {
      Player player = Minecraft.m_91087_().f_91074_;
      if (player != null) {
        Inventory inv = player.m_150109_();
        int shown = Math.min(SLOTS_SHOWN, inv.m_6643_());
        // This hit test must match the geometry in the render method, or clicks would toggle a
        // different slot than the one drawn.
        for (int i = 0; i < shown; i++) {
          ItemStack stack = inv.m_8020_(i);
          if (stack.m_41619_()) continue;

          int col = i % COLS;
          int row = i / COLS;
          int sx = gridStartX + col * SLOT_SIZE;
          int sy = gridStartY + row * SLOT_SIZE;
          if (mouseX >= sx && mouseX < sx + 18 && mouseY >= sy && mouseY < sy + 18) {
            // remove() returns false when the slot was not selected, so one call pair toggles it.
            // The LinkedHashSet keeps click order, which is the order entries are appended on
            // confirm.
            if (!selectedSlots.remove(i)) selectedSlots.add(i);
            return true; // consume the click - don't pass it down to the Button widgets
          }
        }
      }
    }
    return super.m_6375_(mouseX, mouseY, button);
  }

  /**
   * Convert each selected inventory stack into a {@link CaseBuilderState.PoolEntry}
   * preserving its item type, quantity and enchantments, and append
   * them to the matching rarity pool in the state.
   */
  private void confirm() {
    Player player = Minecraft.m_91087_().f_91074_;
    if (player != null) {
      Inventory inv = player.m_150109_();
      for (int slot : selectedSlots) {
        ItemStack stack = inv.m_8020_(slot);
        // The slot is read again at confirm time, so a slot emptied since it was clicked is
        // skipped, and a changed slot adds whatever it holds now.
        if (stack.m_41619_()) continue;

        CaseBuilderState.PoolEntry entry = new CaseBuilderState.PoolEntry();
        entry.itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
        entry.count = stack.m_41613_();

        Map<Enchantment, Integer> enchants = EnchantmentHelper.m_44831_(stack);
        for (var e : enchants.entrySet()) {
          ResourceLocation eid = ForgeRegistries.ENCHANTMENTS.getKey(e.getKey());
          // Enchantments without a registry key are dropped.
          if (eid != null) entry.enchantments.put(eid.toString(), e.getValue());
        }

        // Every rarity needs a pool list in the state. A missing one makes get() return null and
        // the add() throws.
        state.pools.get(targetRarity).add(entry);
      }
    }
    // Entries are appended before switching back. rebuild() then runs so the parent shows the new
    // entries.
    Minecraft.m_91087_().m_91152_(parent);
    parent.rebuild();
  }

  private static String rarityLabel(RaritySystem.CaseRarity r) {
    // The switch has no default, so each new CaseRarity constant needs its own case here.
    return switch (r) {
      case NORMAL -> "Normal";
      case RARO -> "Rare";
      case EPICO -> "Epic";
      case LEGENDARIO -> "Legendary";
      case MITICO -> "Mythic";
    };
  }
}
