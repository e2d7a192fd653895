package com.albetec.lootcases.screen;

import com.albetec.lootcases.custom.CaseBuilderState;
import com.albetec.lootcases.custom.CustomCaseDefinition;
import com.albetec.lootcases.custom.CustomCaseRegistry;
import com.albetec.lootcases.custom.CustomCaseWriter;
import com.albetec.lootcases.init.ItemInit;
import com.albetec.lootcases.item.CustomCaseItem;
import com.albetec.lootcases.menu.LootCaseMenu;
import com.albetec.lootcases.rarity.RaritySystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Sistema de paquetes de red para lootcases.
 */
public class LootCasePacket {

    /**
     * Both sides accept only this exact version string. Change it whenever a packet's wire layout
     * changes, so mismatched client and server refuse the channel instead of misreading bytes.
     */
    private static final String PROTOCOL = "1";
    public static SimpleChannel CHANNEL;

    /* ================================================================
     *  REGISTRO
     * ================================================================ */

    public static void register() {
        CHANNEL = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("albetec", "main"),
                () -> PROTOCOL,
                PROTOCOL::equals,
                PROTOCOL::equals
        );

        // Message ids come from this counter in registration order, and both sides must register
        // the same list in the same order. Inserting or reordering a message shifts every later
        // id, so new messages belong at the end.
        int id = 0;

        CHANNEL.registerMessage(id++,
                RollRequestPacket.class,
                RollRequestPacket::encode,
                RollRequestPacket::decode,
                RollRequestPacket::handle);

        CHANNEL.registerMessage(id++,
                RollResultPacket.class,
                RollResultPacket::encode,
                RollResultPacket::decode,
                RollResultPacket::handle);

        CHANNEL.registerMessage(id++,
                CelebrationPacket.class,
                CelebrationPacket::encode,
                CelebrationPacket::decode,
                CelebrationPacket::handle);

        CHANNEL.registerMessage(id++,
                SaveCustomCasePacket.class,
                SaveCustomCasePacket::encode,
                SaveCustomCasePacket::decode,
                SaveCustomCasePacket::handle);

        CHANNEL.registerMessage(id++,
                OpenCaseBuilderPacket.class,
                OpenCaseBuilderPacket::encode,
                OpenCaseBuilderPacket::decode,
                OpenCaseBuilderPacket::handle);

        CHANNEL.registerMessage(id++,
                EditCaseDataPacket.class,
                EditCaseDataPacket::encode,
                EditCaseDataPacket::decode,
                EditCaseDataPacket::handle);

        CHANNEL.registerMessage(id++,
                SaveConflictPacket.class,
                SaveConflictPacket::encode,
                SaveConflictPacket::decode,
                SaveConflictPacket::handle);

        CHANNEL.registerMessage(id++,
                SaveSuccessPacket.class,
                SaveSuccessPacket::encode,
                SaveSuccessPacket::decode,
                SaveSuccessPacket::handle);

        CHANNEL.registerMessage(id++,
                CaseMenuDataPacket.class,
                CaseMenuDataPacket::encode,
                CaseMenuDataPacket::decode,
                CaseMenuDataPacket::handle);

        CHANNEL.registerMessage(id++,
                RequestCaseListPacket.class,
                RequestCaseListPacket::encode,
                RequestCaseListPacket::decode,
                RequestCaseListPacket::handle);

        CHANNEL.registerMessage(id++,
                GetCaseForSelfPacket.class,
                GetCaseForSelfPacket::encode,
                GetCaseForSelfPacket::decode,
                GetCaseForSelfPacket::handle);

        CHANNEL.registerMessage(id++,
                RequestEditCasePacket.class,
                RequestEditCasePacket::encode,
                RequestEditCasePacket::decode,
                RequestEditCasePacket::handle);

        CHANNEL.registerMessage(id++,
                RequestDeleteCasePacket.class,
                RequestDeleteCasePacket::encode,
                RequestDeleteCasePacket::decode,
                RequestDeleteCasePacket::handle);
    }

    /* ================================================================
     *  SENT TO SERVER
     * ================================================================ */

    public static void sendRollRequest(int containerId, int amount) {
        CHANNEL.sendToServer(new RollRequestPacket(containerId, amount));
    }

    public static void sendCelebration(int containerId) {
        CHANNEL.sendToServer(new CelebrationPacket(containerId));
    }

    /**
     * The caller must build the packet with exactly five weights and five pools, matching the
     * fixed counts in decode.
     */
    public static void sendSaveCase(SaveCustomCasePacket pkt) {
        CHANNEL.sendToServer(pkt);
    }

    /* ================================================================
     *  SENT TO CLIENT
     * ================================================================ */

    public static void sendOpenCaseBuilder(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new OpenCaseBuilderPacket());
    }

    /**
     * Sends the player the list of all existing custom cases.
     */
    public static void sendOpenCaseMenu(ServerPlayer player) {
        // Builds the same sorted summary list as buildCaseMenuDataPacket.
        List<CaseSummaryDTO> list = new ArrayList<>();
        for (CustomCaseDefinition def : CustomCaseRegistry.getAll()) {
            list.add(new CaseSummaryDTO(def.id, def.displayName, def.spriteIndex));
        }
        // Stable alphabetical order
        list.sort(Comparator.comparing(CaseSummaryDTO::id));
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new CaseMenuDataPacket(list));
    }

    /* ================================================================
     *  SENT TO SERVER (from the case menu/builder)
     * ================================================================ */

    public static void sendRequestCaseList() {
        CHANNEL.sendToServer(new RequestCaseListPacket());
    }

    public static void sendGetCaseForSelf(String id) {
        CHANNEL.sendToServer(new GetCaseForSelfPacket(id));
    }

    public static void sendRequestEditCase(String id) {
        CHANNEL.sendToServer(new RequestEditCasePacket(id));
    }

    public static void sendRequestDeleteCase(String id) {
        CHANNEL.sendToServer(new RequestDeleteCasePacket(id));
    }

    /**
     * Sends a stored case to the player so the builder can reopen it with every field filled in.
     */
    public static void sendEditCaseData(ServerPlayer player, CustomCaseDefinition def) {
        // Weights (ordered by rarity)
        List<Integer> weights = new ArrayList<>();
        // One weight per CaseRarity in enum order, and a rarity with no weight is sent as 0. The
        // handler reads weights back by the same index.
        for (RaritySystem.CaseRarity r : RaritySystem.CaseRarity.values()) {
            weights.add(def.getWeights().getOrDefault(r, 0));
        }

        // Pools
        List<List<PoolEntryDTO>> pools = new ArrayList<>();
        for (RaritySystem.CaseRarity r : RaritySystem.CaseRarity.values()) {
            List<PoolEntryDTO> list = new ArrayList<>();
            for (ItemStack stack : def.getPool(r)) {
                ResourceLocation itemKey = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
                // Stacks whose item has no registry key are dropped. The builder then never sees
                // them, so saving from edit mode writes the case without those entries.
                if (itemKey == null) continue;

                Map<String, Integer> ench = new LinkedHashMap<>();
                for (Map.Entry<Enchantment, Integer> e : EnchantmentHelper.m_44831_(stack).entrySet()) {
                    ResourceLocation enchKey = ForgeRegistries.ENCHANTMENTS.getKey(e.getKey());
                    // Enchantments with no registry key are skipped the same way. The entry keeps
                    // its item and count.
                    if (enchKey != null) ench.put(enchKey.toString(), e.getValue());
                }
                list.add(new PoolEntryDTO(itemKey.toString(), stack.m_41613_(), ench));
            }
            pools.add(list);
        }

        EditCaseDataPacket pkt = new EditCaseDataPacket(
                def.id, def.displayName, def.spriteIndex, def.quality, def.stackSize,
                weights, pools
        );
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), pkt);
    }

    /* ================================================================
     *  PAQUETE: CELEBRACIÓN (cliente -> servidor)
     * ================================================================ */
    public record CelebrationPacket(int containerId) {

        public static void encode(CelebrationPacket pkt, FriendlyByteBuf buf) {
            buf.writeInt(pkt.containerId);
        }

        public static CelebrationPacket decode(FriendlyByteBuf buf) {
            return new CelebrationPacket(buf.readInt());
        }

        public static void handle(CelebrationPacket pkt, Supplier<NetworkEvent.Context> ctx) {
            // Work runs later on the main thread. setPacketHandled below is called immediately,
            // before that work executes.
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                // No sender means there is no player to act on.
                if (player == null) return;

                AbstractContainerMenu openMenu = player.f_36096_;
                if (!(openMenu instanceof LootCaseMenu menu)) return;
                // Same stale-container guard as the roll request. A celebration for a closed menu
                // spawns nothing.
                if (menu.f_38840_ != pkt.containerId) return;

                ServerLevel level = player.m_284548_();
                // The player's block position anchors both the sound and the rockets.
                BlockPos pos = player.m_20183_();

                // Sonido de victoria
                level.m_5594_(null, pos,
                        SoundEvents.f_12496_,
                        SoundSource.PLAYERS,
                        1.0f, 1.0f);

                // Confeti: 3 fireworks con colores distintos
                for (int i = 0; i < 3; i++) {
                    ItemStack rocket = createColoredFirework(i);

                    // The offset is in [-1, 1) blocks on X and Z, spreading the rockets around the
                    // player.
                    double offsetX = (Math.random() - 0.5) * 2.0;
                    double offsetZ = (Math.random() - 0.5) * 2.0;

                    FireworkRocketEntity firework = new FireworkRocketEntity(
                            level,
                            pos.m_123341_() + offsetX,
                            pos.m_123342_() + 0.5,
                            pos.m_123343_() + offsetZ,
                            rocket
                    );

                    level.m_7967_(firework);
                }
            });
            ctx.get().setPacketHandled(true);
        }

        private static ItemStack createColoredFirework(int index) {
            // Paleta de colores vibrantes para el confeti
            int[] colors = {
                    0xFF0000, // Rojo
                    0xFFAA00, // Naranja
                    0xAA00FF, // Morado
                    0x00FFFF, // Cian
                    0xFFFFFF  // Blanco
            };

            // The index wraps around the palette, so index 5 is red again. With the three rockets
            // spawned per celebration, only the first three colours appear.
            int primaryColor = colors[index % colors.length];

            ItemStack rocket = new ItemStack(Items.f_42688_);
            CompoundTag rocketTag = rocket.m_41784_();
            CompoundTag explosionsTag = new CompoundTag();
            explosionsTag.m_128344_("Flight", (byte) 2); // Elevación alta

            ListTag explosions = new ListTag();
            CompoundTag explosion = new CompoundTag();
            explosion.m_128344_("Type", (byte) 1); // Explosión de bola grande
            explosion.m_128385_("Colors", new int[]{primaryColor});
            explosion.m_128385_("FadeColors", new int[]{0xFFFFFF});
            explosion.m_128379_("Trail", true);  // Estela
            explosion.m_128379_("Flicker", true); // Parpadeo
            explosions.add(explosion);

            explosionsTag.m_128365_("Explosions", explosions);
            rocketTag.m_128365_("Fireworks", explosionsTag);
            return rocket;
        }
    }

    /* ================================================================
     * PAQUETE: LISTA DE CASES
     * ================================================================ */
    public record CaseMenuDataPacket(List<CaseSummaryDTO> cases) {
        public static void encode(CaseMenuDataPacket pkt, FriendlyByteBuf buf) {
            // The int count prefix is all decode uses to know how many summaries follow. Each
            // summary must stay id, displayName, spriteIndex in that order.
            buf.writeInt(pkt.cases.size());
            for (CaseSummaryDTO c : pkt.cases) {
                buf.m_130070_(c.id);
                buf.m_130070_(c.displayName);
                buf.writeInt(c.spriteIndex);
            }
        }

        public static CaseMenuDataPacket decode(FriendlyByteBuf buf) {
            int n = buf.readInt();
            List<CaseSummaryDTO> list = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                // Java evaluates arguments left to right, so the first read is id and the second
                // is displayName, matching the encode order.
                list.add(new CaseSummaryDTO(
                        buf.m_130277_(), buf.m_130277_(), buf.readInt()
                ));
            }
            return new CaseMenuDataPacket(list);
        }

        public static void handle(CaseMenuDataPacket pkt, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Screen screen = Minecraft.m_91087_().f_91080_;
                // Updates an open case menu in place. Otherwise it opens a new one, so this packet
                // serves both as the initial open and as a refresh.
                if (screen instanceof CaseMenuScreen menu) {
                    menu.setCases(pkt.cases);
                } else {
                    Minecraft.m_91087_().m_91152_(
                            new CaseMenuScreen(pkt.cases)
                    );
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /* ================================================================
     * PAQUETE: PEDIR LISTA DE CASES (cliente -> servidor)
     * ================================================================ */
    public record RequestCaseListPacket() {
        public static void encode(RequestCaseListPacket pkt, FriendlyByteBuf buf) {}

        public static RequestCaseListPacket decode(FriendlyByteBuf buf) {
            return new RequestCaseListPacket();
        }

        public static void handle(RequestCaseListPacket pkt, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                // Same m_20310_(2) gate that SaveCustomCasePacket reports as missing permission.
                // Here a failing player gets no reply at all.
                if (player == null || !player.m_20310_(2)) return;

                CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        buildCaseMenuDataPacket());
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /* ================================================================
     * PAQUETE: OBTENER CASE PARA UNO MISMO (cliente -> servidor)
     * ================================================================ */
    public record GetCaseForSelfPacket(String id) {
        public static void encode(GetCaseForSelfPacket pkt, FriendlyByteBuf buf) {
            buf.m_130070_(pkt.id);
        }

        public static GetCaseForSelfPacket decode(FriendlyByteBuf buf) {
            return new GetCaseForSelfPacket(buf.m_130277_());
        }

        public static void handle(GetCaseForSelfPacket pkt, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                // Same gate as the case list request. An unknown id gets a chat message and no
                // item.
                if (player == null || !player.m_20310_(2)) return;

                CustomCaseDefinition def = CustomCaseRegistry.get(pkt.id);
                if (def == null) {
                    player.m_5661_(Component.m_237113_(
                            "§c[Albetec] No case exists with id '" + pkt.id + "'."), false);
                    return;
                }

                ItemStack stack = CustomCaseItem.create(
                        ItemInit.CUSTOM_CASE.get(), pkt.id, 1);
                // The confirmation message is sent whichever way the stack is delivered.
                if (!player.m_150109_().m_36054_(stack)) {
                    player.m_36176_(stack, false);
                }
                player.m_5661_(Component.m_237113_(
                        "§a[Albetec] Gave 1x " + def.displayName), false);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /* ================================================================
     * PAQUETE: SOLICITAR EDICIÓN (cliente -> servidor)
     * ================================================================ */
    public record RequestEditCasePacket(String id) {
        public static void encode(RequestEditCasePacket pkt, FriendlyByteBuf buf) {
            buf.m_130070_(pkt.id);
        }

        public static RequestEditCasePacket decode(FriendlyByteBuf buf) {
            return new RequestEditCasePacket(buf.m_130277_());
        }

        public static void handle(RequestEditCasePacket pkt, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                // Same gate. On success the reply is an EditCaseDataPacket, which opens the
                // builder in edit mode.
                if (player == null || !player.m_20310_(2)) return;

                CustomCaseDefinition def = CustomCaseRegistry.get(pkt.id);
                if (def == null) {
                    player.m_5661_(Component.m_237113_(
                            "§c[Albetec] No case exists with id '" + pkt.id + "'."), false);
                    return;
                }

                // Enviar los datos para que el cliente abra el builder en modo edición
                sendEditCaseData(player, def);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /* ================================================================
     * PAQUETE: BORRAR CASE (cliente -> servidor)
     * ================================================================ */
    public record RequestDeleteCasePacket(String id) {
        public static void encode(RequestDeleteCasePacket pkt, FriendlyByteBuf buf) {
            buf.m_130070_(pkt.id);
        }

        public static RequestDeleteCasePacket decode(FriendlyByteBuf buf) {
            return new RequestDeleteCasePacket(buf.m_130277_());
        }

        public static void handle(RequestDeleteCasePacket pkt, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player == null || !player.m_20310_(2)) return;

                // The list refresh below is sent whether or not anything was removed, so a client
                // holding a stale id gets the current list either way.
                boolean removed = CustomCaseRegistry.delete(pkt.id);
                if (removed) {
                    player.m_5661_(Component.m_237113_(
                            "§a[Albetec] Deleted case '" + pkt.id + "'."), false);
                } else {
                    player.m_5661_(Component.m_237113_(
                            "§c[Albetec] No case exists with id '" + pkt.id + "'."), false);
                }

                // Refrescar la lista de casos en su pantalla
                CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        buildCaseMenuDataPacket());
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /* ================================================================
     * HELPER: construir el packet con la lista de casos
     * ================================================================ */
    private static CaseMenuDataPacket buildCaseMenuDataPacket() {
        List<CaseSummaryDTO> list = new ArrayList<>();
        for (CustomCaseDefinition def : CustomCaseRegistry.getAll()) {
            list.add(new CaseSummaryDTO(def.id, def.displayName, def.spriteIndex));
        }
        // Natural String order is case-sensitive, so "Zeta" sorts before "alpha".
        list.sort(Comparator.comparing(CaseSummaryDTO::id));
        return new CaseMenuDataPacket(list);
    }

    /* ================================================================
     * PAQUETE: SAVE RESULT (server -> client, after successful save)
     * ================================================================ */
    public record SaveSuccessPacket() {
        public static void encode(SaveSuccessPacket pkt, FriendlyByteBuf buf) {}

        public static SaveSuccessPacket decode(FriendlyByteBuf buf) {
            return new SaveSuccessPacket();
        }

        public static void handle(SaveSuccessPacket pkt, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                // Closes the builder only if it is still the current screen. If the player has
                // moved elsewhere, that screen is left alone.
                if (Minecraft.m_91087_().f_91080_ instanceof CaseBuilderScreen) {
                    Minecraft.m_91087_().m_91152_(null);
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /* ================================================================
     * PAQUETE: SAVE RESULT (server -> client, CONFLICT)
     * ================================================================ */
    public record SaveConflictPacket(String id) {
        public static void encode(SaveConflictPacket pkt, FriendlyByteBuf buf) {
            buf.m_130070_(pkt.id);
        }

        public static SaveConflictPacket decode(FriendlyByteBuf buf) {
            return new SaveConflictPacket(buf.m_130277_());
        }

        public static void handle(SaveConflictPacket pkt, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                Screen cur = Minecraft.m_91087_().f_91080_;
                // If the builder is no longer open the conflict is dropped. Nothing is saved until
                // an overwrite resend arrives.
                if (cur instanceof CaseBuilderScreen builder) {
                    builder.showOverwriteConfirm(pkt.id);
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /* ================================================================
     * PAQUETE: SAVE CUSTOM CASE  (client → server)
     * ================================================================ */
    public record SaveCustomCasePacket(
            String id,
            String displayName,
            int spriteIndex,
            String quality,
            int stackSize,
            List<Integer> weights,          // one entry per CaseRarity, in enum order
            List<List<PoolEntryDTO>> pools,  // mismo índice
            boolean overwrite
    ) {
        public static void encode(SaveCustomCasePacket pkt, FriendlyByteBuf buf) {
            buf.m_130070_(pkt.id());
            buf.m_130070_(pkt.displayName());
            buf.writeInt(pkt.spriteIndex());
            // A null quality goes over the wire as "common", so the receiving side never sees a
            // null quality.
            buf.m_130070_(pkt.quality() == null ? "common" : pkt.quality());
            buf.writeInt(pkt.stackSize());
            for (int w : pkt.weights()) buf.writeInt(w);
            for (List<PoolEntryDTO> list : pkt.pools()) {
                buf.writeInt(list.size());
                for (PoolEntryDTO e : list) {
                    buf.m_130070_(e.itemId());
                    buf.writeInt(e.count());
                    // The enchantment count precedes its key/level pairs. Decode rebuilds them
                    // into a LinkedHashMap, which keeps the sent order.
                    buf.writeInt(e.enchantments().size());
                    for (var ent : e.enchantments().entrySet()) {
                        buf.m_130070_(ent.getKey());
                        buf.writeInt(ent.getValue());
                    }
                }
            }
            // overwrite is the final field and is read last, after all five pools.
            buf.writeBoolean(pkt.overwrite());
        }

        public static SaveCustomCasePacket decode(FriendlyByteBuf buf) {
            String id          = buf.m_130277_();
            String name        = buf.m_130277_();
            int    sprite      = buf.readInt();
            String quality     = buf.m_130277_();
            int    stackSize   = buf.readInt();

            List<Integer> weights = new ArrayList<>();
            // Decode always reads exactly five weights and five pools, while encode writes one
            // entry per list element. A sender must supply exactly five of each, or every later
            // field, including overwrite, is read from the wrong bytes.
            for (int i = 0; i < 5; i++) weights.add(buf.readInt());

            List<List<PoolEntryDTO>> pools = new ArrayList<>();
            for (int r = 0; r < 5; r++) {
                int size = buf.readInt();
                List<PoolEntryDTO> list = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    String itemId = buf.m_130277_();
                    int count     = buf.readInt();
                    int enchCount = buf.readInt();
                    // LinkedHashMap preserves the order the enchantments arrived in. A duplicate
                    // key keeps its first position but takes the later level.
                    Map<String, Integer> ench = new LinkedHashMap<>();
                    for (int j = 0; j < enchCount; j++) {
                        String k = buf.m_130277_();
                        int    v = buf.readInt();
                        ench.put(k, v);
                    }
                    list.add(new PoolEntryDTO(itemId, count, ench));
                }
                pools.add(list);
            }
            boolean overwrite = buf.readBoolean();
            return new SaveCustomCasePacket(id, name, sprite, quality, stackSize,
                    weights, pools, overwrite);
        }

        public static void handle(SaveCustomCasePacket pkt, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player == null) return;
                if (!player.m_20310_(2)) {
                    player.m_5661_(Component.m_237113_(
                            "§c[Albetec] You don't have permission to create custom cases."), false);
                    return;
                }
                // Rejects null, empty and whitespace-only ids before the existence check, so no
                // conflict prompt appears for them.
                if (pkt.id() == null || pkt.id().isBlank()) {
                    player.m_5661_(Component.m_237113_(
                            "§c[Albetec] The case needs an ID."), false);
                    return;
                }

                boolean exists = CustomCaseRegistry.get(pkt.id()) != null;
                // The first save of an existing id is not written. It returns a conflict, and the
                // client must resend the same packet with overwrite set to true.
                if (exists && !pkt.overwrite()) {
                    CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                            new SaveConflictPacket(pkt.id()));
                    return;
                }

                try {
                    // The registry is reloaded only after a successful write. If write throws
                    // IOException there is no reload and no SaveSuccessPacket, so the builder
                    // stays open with the error in chat.
                    CustomCaseWriter.write(pkt);
                    CustomCaseRegistry.reload();
                    player.m_5661_(Component.m_237113_(
                            "§a[Albetec] Case '" + pkt.id() + "' saved and loaded. "
                                    + "Use /case get " + pkt.id() + " to test it."), false);
                    // Success is sent only after reload, so the builder closes only once the case
                    // is loaded.
                    CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                            new SaveSuccessPacket());
                } catch (IOException e) {
                    player.m_5661_(Component.m_237113_(
                            "§c[Albetec] Error saving the case: " + e.getMessage()), false);
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /* ================================================================
     * PAQUETE: OPEN CASE BUILDER  (server → client)
     * ================================================================ */
    public record OpenCaseBuilderPacket() {
        public static void encode(OpenCaseBuilderPacket pkt, FriendlyByteBuf buf) {}
        public static OpenCaseBuilderPacket decode(FriendlyByteBuf buf) {
            return new OpenCaseBuilderPacket();
        }
        public static void handle(OpenCaseBuilderPacket pkt, Supplier<NetworkEvent.Context> ctx) {
            // Opens an empty builder unconditionally, replacing whatever screen is current.
            ctx.get().enqueueWork(() ->
                    Minecraft.m_91087_().m_91152_(new CaseBuilderScreen())
            );
            ctx.get().setPacketHandled(true);
        }
    }

    /* ================================================================
     * PAQUETE: EDIT CASE DATA  (server → client)
     * ================================================================ */
    public record EditCaseDataPacket(
            String id,
            String displayName,
            int spriteIndex,
            String quality,
            int stackSize,
            List<Integer> weights,
            List<List<PoolEntryDTO>> pools
    ) {
        /* PoolEntryDTO  →  mismo layout que en SaveCustomCasePacket */

        public static void encode(EditCaseDataPacket pkt, FriendlyByteBuf buf) {
            buf.m_130070_(pkt.id());
            buf.m_130070_(pkt.displayName());
            buf.writeInt(pkt.spriteIndex());
            // Same null-quality substitution as SaveCustomCasePacket.
            buf.m_130070_(pkt.quality() == null ? "common" : pkt.quality());
            buf.writeInt(pkt.stackSize());
            for (int w : pkt.weights()) buf.writeInt(w);
            for (List<PoolEntryDTO> list : pkt.pools()) {
                buf.writeInt(list.size());
                for (PoolEntryDTO e : list) {
                    buf.m_130070_(e.itemId());
                    buf.writeInt(e.count());
                    buf.writeInt(e.enchantments().size());
                    for (var ent : e.enchantments().entrySet()) {
                        buf.m_130070_(ent.getKey());
                        buf.writeInt(ent.getValue());
                    }
                }
            }
        }

        /**
         * The layout matches SaveCustomCasePacket except that there is no trailing overwrite flag.
         */
        public static EditCaseDataPacket decode(FriendlyByteBuf buf) {
            String id        = buf.m_130277_();
            String name      = buf.m_130277_();
            int    sprite    = buf.readInt();
            String quality   = buf.m_130277_();
            int    stackSize = buf.readInt();

            List<Integer> weights = new ArrayList<>();
            // Same fixed count of five as SaveCustomCasePacket.decode. sendEditCaseData writes one
            // weight and one pool per CaseRarity value, so that enum's size and this constant must
            // agree.
            for (int i = 0; i < 5; i++) weights.add(buf.readInt());

            List<List<PoolEntryDTO>> pools = new ArrayList<>();
            for (int r = 0; r < 5; r++) {
                int size = buf.readInt();
                List<PoolEntryDTO> list = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    String itemId = buf.m_130277_();
                    int count     = buf.readInt();
                    int enchCount = buf.readInt();
                    Map<String, Integer> ench = new LinkedHashMap<>();
                    for (int j = 0; j < enchCount; j++) {
                        String k = buf.m_130277_();
                        int    v = buf.readInt();
                        ench.put(k, v);
                    }
                    list.add(new PoolEntryDTO(itemId, count, ench));
                }
                pools.add(list);
            }
            return new EditCaseDataPacket(id, name, sprite, quality, stackSize, weights, pools);
        }

        public static void handle(EditCaseDataPacket pkt, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                // A fresh state per packet, so edit data never mixes with a builder session
                // already in progress.
                CaseBuilderState state = new CaseBuilderState();
                state.id          = pkt.id();
                state.displayName = pkt.displayName();
                state.spriteIndex = pkt.spriteIndex();
                state.quality     = pkt.quality();
                state.stackSize   = pkt.stackSize();

                RaritySystem.CaseRarity[] rarities = RaritySystem.CaseRarity.values();
                for (int i = 0; i < rarities.length; i++) {
                    // Index i is the rarity's enum position, the same order sendEditCaseData used
                    // when writing weights and pools.
                    state.weights.put(rarities[i], pkt.weights().get(i));
                    List<CaseBuilderState.PoolEntry> list = state.pools.get(rarities[i]);
                    // Cleared first so the pool holds only the received entries.
                    list.clear();
                    for (PoolEntryDTO dto : pkt.pools().get(i)) {
                        CaseBuilderState.PoolEntry entry = new CaseBuilderState.PoolEntry();
                        entry.itemId = dto.itemId();
                        entry.count  = dto.count();
                        // Copies the entries into the builder entry's own map instead of keeping
                        // the DTO's map.
                        entry.enchantments.putAll(dto.enchantments());
                        list.add(entry);
                    }
                }
                Minecraft.m_91087_()
                        .m_91152_(new CaseBuilderScreen(state));
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /* ================================================================
     * DTOs
     * ================================================================ */
    public record PoolEntryDTO(String itemId, int count, Map<String, Integer> enchantments) {}

    public record CaseSummaryDTO(String id, String displayName, int spriteIndex) {}

    /* ================================================================
     * PAQUETE: ROLL REQUEST  (client → server)
     * ================================================================ */
    public record RollRequestPacket(int containerId, int amount) {

        public static void encode(RollRequestPacket pkt, FriendlyByteBuf buf) {
            buf.writeInt(pkt.containerId);
            buf.writeInt(pkt.amount);
        }

        public static RollRequestPacket decode(FriendlyByteBuf buf) {
            // Left-to-right evaluation reads containerId first and amount second, matching encode.
            return new RollRequestPacket(buf.readInt(), buf.readInt());
        }

        public static void handle(RollRequestPacket pkt, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {

                ServerPlayer player = ctx.get().getSender();
                if (player == null) return;

                AbstractContainerMenu openMenu = player.f_36096_;
                if (!(openMenu instanceof LootCaseMenu menu)) return;
                // Ignores requests aimed at a container the player has since closed or replaced,
                // so a late packet cannot roll in a different menu.
                if (menu.f_38840_ != pkt.containerId) return;

                // Clamps the request to 1..5 before the ownership cap. For example, 0 becomes 1
                // and 9 becomes 5. With 3 requested and 2 matching cases the roll is 2. With no
                // matching cases it returns before any sound plays.
                int amount = Math.min(Math.max(pkt.amount, 1), 5);

                int totalCases = menu.countMatchingCases(player);
                amount = Math.min(amount, totalCases);
                if (amount <= 0) return;

                player.m_9236_().m_5594_(
                        null,
                        player.m_20183_(),
                        SoundEvents.f_11749_,
                        SoundSource.PLAYERS,
                        0.8f,
                        1f
                );

                // The same results list is sent to the client and then handed to
                // giveItemsAndConsume, so what the screen shows is exactly what the player
                // receives.
                List<ItemStack> results = menu.generateItems(amount);

                CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        new RollResultPacket(results)
                );

                menu.giveItemsAndConsume(amount, results, player);
            });

            ctx.get().setPacketHandled(true);
        }
    }

    /* ================================================================
     * PAQUETE: ROLL RESULT  (server → client)
     * ================================================================ */
    public record RollResultPacket(List<ItemStack> items) {

        public static void encode(RollResultPacket pkt, FriendlyByteBuf buf) {
            // The count prefix tells decode how many stacks follow.
            buf.writeInt(pkt.items.size());
            for (ItemStack stack : pkt.items) {
                buf.m_130055_(stack);
            }
        }

        public static RollResultPacket decode(FriendlyByteBuf buf) {
            int size = buf.readInt();
            List<ItemStack> items = new ArrayList<>();

            for (int i = 0; i < size; i++) {
                items.add(buf.m_130267_());
            }

            return new RollResultPacket(items);
        }

        public static void handle(RollResultPacket pkt, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {

                Screen screen = Minecraft.m_91087_().f_91080_;

                // Results arriving while no LootCaseScreen is open are dropped on the client. The
                // server has already handed the items over.
                if (screen instanceof LootCaseScreen caseScreen) {
                    caseScreen.setResults(pkt.items);
                }

            });

            ctx.get().setPacketHandled(true);
        }
    }
}
