/*
 * Checks the fortune enchantments on a host started here and shared with CropEnchantmentTest
 * through its static helpers. Tests build enchanted stacks with with and put them in a new
 * player's main hand with holding. They read the effects from attributes, dig speed, drops, damage
 * dealt, anvil results and tooltip lines. Enchantment holders are looked up in the running
 * server's registry, so the data-driven enchantments are the ones the mods actually loaded.
 */
package com.elletia.pixelgo.minions.fortune;

import static com.elletia.pixelgo.minions.fortune.enchant.ModEnchantments.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionHand.OFF_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elletia.pixelgo.minions.fortune.api.FortuneType;
import com.elletia.pixelgo.minions.fortune.registry.FortuneAttributes;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.pixelgo.host.Game;
import org.junit.jupiter.api.Test;

/** J16: the fortune enchantments, from their data files to their effects. */
class EnchantmentTest {
    /**
     * Started once and reused by every test in this class, and by CropEnchantmentTest through its
     * static import.
     */
    static final Game game = Game.start();

    static ItemStack stack(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)));
    }

    /**
     * Looks the enchantment up in the server's registry and fails if it is absent. It then sets
     * the enchantment to the given level on the stack in place and returns the same stack, so
     * calls can be nested to put several enchantments on one item.
     */
    static ItemStack with(ItemStack stack, ResourceKey<Enchantment> key, int level) {
        var holder = game.server.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolder(key).orElseThrow();
        EnchantmentHelper.updateEnchantments(stack, enchantments -> enchantments.set(holder, level));
        return stack;
    }

    /**
     * Joins a new player at (x, 64, 0) holding the stack, then ticks once so the held item's
     * effects are applied before the caller reads attributes.
     */
    static ServerPlayer holding(String name, int x, ItemStack stack) {
        ServerPlayer player = game.join(name, new BlockPos(x, 64, 0));
        player.setItemInHand(MAIN_HAND, stack);
        game.tick(1);
        return player;
    }

    static double fortune(ServerPlayer player, FortuneType type) {
        return player.getAttributeValue(FortuneAttributes.generic(type));
    }

    static List<String> tooltip(ItemStack stack) {
        // Builds the tooltip against the client's level and player and returns the plain text of
        // each line.
        return stack.getTooltipLines(Item.TooltipContext.of(game.minecraft.level), game.minecraft.player, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
    }

    @Test
    void attributeEffectsApplyWhileHeldInTheMainHand() {
        ServerPlayer player = holding("Harvester", 2000, with(stack("minecraft:wooden_hoe"), HARVESTING, 1));
        assertEquals(12.5, fortune(player, FortuneType.FARMING));

        ItemStack hoe = with(with(with(stack("minecraft:wooden_hoe"), HARVESTING, 2), CULTIVATING, 3), turboCrop("wheat"), 2);
        player.setItemInHand(MAIN_HAND, hoe);
        game.tick(1);
        // Harvesting II gives 25 and Cultivating III adds 6, at 2 per level. Cultivating also
        // gives 1 farming wisdom per level, and the wheat Turbo enchantment at level 2 gives 10
        // wheat fortune.
        assertEquals(25 + 6, fortune(player, FortuneType.FARMING));
        assertEquals(3, player.getAttributeValue(FortuneAttributes.wisdom(FortuneType.FARMING)));
        assertEquals(10, player.getAttributeValue(FortuneAttributes.specialized("wheat")));

        player.setItemInHand(MAIN_HAND, ItemStack.EMPTY);
        // Moved to the off hand, the same hoe's effects no longer apply.
        player.setItemInHand(OFF_HAND, hoe);
        game.tick(1);
        assertEquals(0, fortune(player, FortuneType.FARMING));
    }

    @Test
    void lapidaryAndFlowstateRaiseBreakSpeed() {
        BlockState stone = Blocks.STONE.defaultBlockState();
        ServerPlayer player = holding("Miner", 2100, with(stack("minecraft:wooden_pickaxe"), LAPIDARY, 2));
        // Lapidary II raises the dig speed for amethyst only, and stone stays at 1.
        assertEquals(41F, player.getDigSpeed(Blocks.AMETHYST_BLOCK.defaultBlockState(), null));
        assertEquals(1F, player.getDigSpeed(stone, null));

        player.setItemInHand(MAIN_HAND, with(stack("minecraft:wooden_pickaxe"), FLOWSTATE, 2));
        // Each stone broken with Flowstate II adds 2, so three breaks give 1 + 6 = 7. The bonus is
        // back to 1 after 240 ticks.
        for (int z = 0; z < 3; z++) {
            player.serverLevel().setBlock(new BlockPos(2100, 64, z), stone, 3);
            game.breakBlock(player, new BlockPos(2100, 64, z));
        }
        assertEquals(1F + 2 * 3, player.getDigSpeed(stone, null));
        game.tick(240);
        assertEquals(1F, player.getDigSpeed(stone, null));
    }

    @Test
    void compactAddsTheEnchantedFormOnAHit() {
        ServerPlayer player = holding("Compactor", 2200, with(stack("minecraft:wooden_pickaxe"), COMPACT, 1));
        for (boolean hit : new boolean[] {true, false}) {
            long seed = 0;
            while (RandomSource.create(seed).nextDouble() < 0.0025 != hit) seed++;
            player.serverLevel().getRandom().setSeed(seed);
            BlockPos pos = new BlockPos(2200, 64, hit ? 1 : 2);
            player.serverLevel().setBlock(pos, Blocks.SPONGE.defaultBlockState(), 3);
            List<String> drops = game.breakBlock(player, pos).stream().map(drop -> drop.getItem().getItem().toString()).toList();
            assertEquals(hit ? List.of("minecraft:sponge", "pixelgo_minions:enchanted_sponge") : List.of("minecraft:sponge"), drops);
        }
    }

    @Test
    void woodsplitterRaisesDamageToWoodlandMobsOnly() {
        ServerPlayer player = holding("Woodsman", 2300, with(stack("minecraft:wooden_axe"), key("woodsplitter"), 6));
        ServerPlayer bystander = game.join("Bystander", new BlockPos(2300, 64, 2));
        Wolf wolf = EntityType.WOLF.create(player.level());
        player.attack(wolf);
        player.attack(bystander);
        // The wolf loses 1.4 health while the other player loses only 1, so Woodsplitter adds
        // damage against the wolf alone.
        assertEquals(8 - 1.4F, wolf.getHealth(), 1e-5);
        assertEquals(19F, bystander.getHealth());
    }

    @Test
    void anvilRefusesTwoEvolvingItemsAndMergesWhatFits() {
        ServerPlayer player = game.join("Smith", new BlockPos(2400, 64, 0));
        String hoe = "pixelgo_minions:rookie_hoe";
        // Two evolving rookie hoes cannot be combined. A plain hoe takes the rookie hoe's
        // Harvesting II and keeps its own Cultivating I, while a pickaxe and a hoe give nothing.
        assertTrue(game.anvil(player, with(stack(hoe), CULTIVATING, 1), with(stack(hoe), CULTIVATING, 2)).isEmpty());
        ItemStack merged = game.anvil(player, with(stack("minecraft:wooden_hoe"), CULTIVATING, 1), with(stack(hoe), HARVESTING, 2));
        assertEquals(2, level(merged, HARVESTING));
        assertEquals(1, level(merged, CULTIVATING));
        assertTrue(game.anvil(player, stack("minecraft:wooden_pickaxe"), with(stack("minecraft:wooden_hoe"), HARVESTING, 1)).isEmpty());
    }

    @Test
    void tooltipShowsEachDescriptionUnderItsEnchantmentName() {
        List<String> lines = tooltip(with(with(stack("minecraft:wooden_hoe"), HARVESTING, 1), CULTIVATING, 1));
        // Each description must be the line directly after its enchantment's name.
        assertEquals("Grants +12.5 Farming Fortune.", lines.get(lines.indexOf("Harvesting I") + 1));
        assertEquals("Grants +1 Farming Wisdom and +2 Farming Fortune. Levels up as you harvest crops.",
                lines.get(lines.indexOf("Cultivating I") + 1));
    }
}
