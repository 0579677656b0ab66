/*
 * Maps a minion id to the block that minion works on, stored as registry id strings and resolved
 * through the block registry on each call to forMinion. The lookup returns null in two cases: the
 * minion has no entry (for example "wheat" or "mithril"), or the id resolves to air in the block
 * registry. Keys are meant to match MinionTypes ids.
 */
package com.elletia.pixelgo.minions.minion;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The block each minion works on, keyed by {@link MinionTypes} id. Minions without an entry have none. */
public final class MinionBlocks {
    /**
     * Built with Map.ofEntries, so the map is immutable and a duplicate key would throw when the
     * class initializes. Several minions map to a block that differs from what they drop:
     * "hard_stone" uses minecraft:stone, and "melon" uses the whole melon block.
     */
    private static final Map<String, String> PLACED = Map.ofEntries(
            // ————— mining
            Map.entry("cobblestone", "minecraft:cobblestone"),
            Map.entry("coal", "minecraft:coal_ore"),
            Map.entry("iron", "minecraft:iron_ore"),
            Map.entry("gold", "minecraft:gold_ore"),
            Map.entry("diamond", "minecraft:diamond_ore"),
            Map.entry("lapis", "minecraft:lapis_ore"),
            Map.entry("emerald", "minecraft:emerald_ore"),
            Map.entry("redstone", "minecraft:redstone_ore"),
            Map.entry("quartz", "minecraft:nether_quartz_ore"),
            Map.entry("obsidian", "minecraft:obsidian"),
            Map.entry("glowstone", "minecraft:glowstone"),
            Map.entry("gravel", "minecraft:gravel"),
            Map.entry("sand", "minecraft:sand"),
            Map.entry("red_sand", "minecraft:red_sand"),
            Map.entry("mycelium", "minecraft:mycelium"),
            Map.entry("end_stone", "minecraft:end_stone"),
            Map.entry("hard_stone", "minecraft:stone"),
            Map.entry("ice", "minecraft:ice"),
            Map.entry("snow", "minecraft:snow_block"),
            Map.entry("copper", "minecraft:copper_ore"),
            Map.entry("blackstone", "minecraft:blackstone"),
            Map.entry("netherite", "minecraft:ancient_debris"),
            // ————— foraging
            Map.entry("oak", "minecraft:oak_log"),
            Map.entry("spruce", "minecraft:spruce_log"),
            Map.entry("birch", "minecraft:birch_log"),
            Map.entry("dark_oak", "minecraft:dark_oak_log"),
            Map.entry("acacia", "minecraft:acacia_log"),
            Map.entry("jungle", "minecraft:jungle_log"),
            Map.entry("pumpkin", "minecraft:pumpkin"),
            Map.entry("melon", "minecraft:melon"),
            Map.entry("clay", "minecraft:clay"));

    /** The block for {@code minionId}, or {@code null} if it has none or the id doesn't resolve. */
    public static Block forMinion(String minionId) {
        String id = PLACED.get(minionId);
        if (id == null) return null;
        // The block registry falls back to air for an id it does not know, so a failed lookup
        // reaches the next line as Blocks.AIR rather than null.
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
        // Air is turned into null so callers only have to check for null.
        return block == Blocks.AIR ? null : block;
    }

    /**
     * Only static lookups live here, so the constructor is private.
     */
    private MinionBlocks() {}
}
