package com.albetec.lootcases;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.albetec.lootcases.screen.LootCasePacket.*;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Every packet comes out of its buffer as it went in, with nothing left over. */
class PacketsTest {

    @BeforeAll
    static void start() { Game.get(); }

    private static <T> T roundTrip(T packet, BiConsumer<T, FriendlyByteBuf> encode, Function<FriendlyByteBuf, T> decode) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        encode.accept(packet, buf);
        T decoded = decode.apply(buf);
        assertEquals(0, buf.readableBytes(), packet.getClass().getSimpleName());
        return decoded;
    }

    private static <T> void same(T packet, BiConsumer<T, FriendlyByteBuf> encode, Function<FriendlyByteBuf, T> decode) {
        assertEquals(packet, roundTrip(packet, encode, decode));
    }

    @Test
    void everyPacketDecodesToWhatWasEncoded() {
        List<Integer> weights = List.of(50, 30, 14, 5, 1);
        List<List<PoolEntryDTO>> pools = List.of(
                List.of(new PoolEntryDTO("minecraft:bone", 8, Map.of()),
                        new PoolEntryDTO("minecraft:iron_sword", 1, Map.of("minecraft:sharpness", 5, "minecraft:unbreaking", 3))),
                List.of(), List.of(), List.of(), List.of(new PoolEntryDTO("minecraft:nether_star", 2, Map.of())));
        same(new SaveCustomCasePacket("my_case", "My Case", 9, "rare", 8, weights, pools, true),
                SaveCustomCasePacket::encode, SaveCustomCasePacket::decode);
        same(new EditCaseDataPacket("my_case", "My Case", 9, "epic", 8, weights, pools),
                EditCaseDataPacket::encode, EditCaseDataPacket::decode);
        same(new CaseMenuDataPacket(List.of(new CaseSummaryDTO("a", "Alpha", 3), new CaseSummaryDTO("b", "Beta", 24))),
                CaseMenuDataPacket::encode, CaseMenuDataPacket::decode);
        same(new RollRequestPacket(7, 5), RollRequestPacket::encode, RollRequestPacket::decode);
        same(new CelebrationPacket(7), CelebrationPacket::encode, CelebrationPacket::decode);
        same(new GetCaseForSelfPacket("a"), GetCaseForSelfPacket::encode, GetCaseForSelfPacket::decode);
        same(new RequestEditCasePacket("a"), RequestEditCasePacket::encode, RequestEditCasePacket::decode);
        same(new RequestDeleteCasePacket("a"), RequestDeleteCasePacket::encode, RequestDeleteCasePacket::decode);
        same(new SaveConflictPacket("a"), SaveConflictPacket::encode, SaveConflictPacket::decode);
        same(new SaveSuccessPacket(), SaveSuccessPacket::encode, SaveSuccessPacket::decode);
        same(new OpenCaseBuilderPacket(), OpenCaseBuilderPacket::encode, OpenCaseBuilderPacket::decode);
        same(new RequestCaseListPacket(), RequestCaseListPacket::encode, RequestCaseListPacket::decode);

        // A null quality travels as the default
        assertEquals("common", roundTrip(new SaveCustomCasePacket("x", "X", 1, null, 16, weights, pools, false),
                SaveCustomCasePacket::encode, SaveCustomCasePacket::decode).quality());

        ItemStack tagged = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:nether_star")), 2);
        tagged.m_41784_().m_128359_("AlbetecCaseRarity", "MITICO");
        List<ItemStack> items = List.of(tagged, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:bone"))));
        assertEquals(items.toString(), roundTrip(new RollResultPacket(items), RollResultPacket::encode, RollResultPacket::decode)
                .items().toString());
    }
}
