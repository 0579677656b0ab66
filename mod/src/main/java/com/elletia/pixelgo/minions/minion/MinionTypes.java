/*
 * Holds the fixed catalog of minion types. Each row is built once, when the class initializes,
 * into the ordered list ALL, and then indexed by id in BY_ID. byId resolves an id in three steps:
 * an exact match, then an old category id through LEGACY_IDS, then the first catalog entry, so it
 * never returns null. exists answers only for real catalog ids and does not look at legacy ids.
 * Rows come from m with a fixed yield of one item per harvest; rows that yield more chain
 * perHarvest to set a range.
 */
package com.elletia.pixelgo.minions.minion;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The minion catalog. Item ids are {@code <id>_minion}; the items a minion produces are its drops.
 *
 * <p>Each entry: {@code id, category, cooldownFirst, cooldownLast, maxTier, storageFirst, drops...}
 * — cooldown in <b>seconds per break</b>.
 */
public final class MinionTypes {

    /**
     * Namespace prefix for this mod's own drop items. For example, MOD + "hard_stone" becomes
     * "pixelgo_minions:hard_stone".
     */
    private static final String MOD = "pixelgo_minions:";

    /** {@code m(id, category, cdFirst, cdLast, maxTier, storageFirst, drops...)} — compact catalog row. */
    private static MinionType m(String id, String category, double cdFirst, double cdLast, int maxTier,
                                int storageFirst, String... drops) {
        // Note that m takes the cooldowns before maxTier, with the drops last, while the record
        // puts drops third. Yield is always 1..1 here, and rows override it with perHarvest. For
        // example, lapis .perHarvest(4, 8) yields 4 to 8 items per harvest. Every row needs at
        // least one drop, because MinionType.primaryDrop reads index 0.
        return new MinionType(id, category, List.of(drops), cdFirst, cdLast, maxTier, storageFirst, 1, 1);
    }

    /**
     * Order matters. The first row (cobblestone) is byId's fallback, and BY_ID iterates in this
     * order. Worked example for cobblestone, 14 to 6 seconds over 12 tiers: cooldownAt(2) = 14 +
     * (6 - 14) * 1/11 ≈ 13.27. The storageFirst value sets the minimum slots at every tier. For
     * flower, 960 gives ceil(960/64) = 15 slots even at tier 1.
     */
    public static final List<MinionType> ALL = List.of(
            // ——— mining ———
            m("cobblestone", "mining", 14, 6, 12, 64, "minecraft:cobblestone"),
            m("coal", "mining", 15, 6, 12, 64, "minecraft:coal"),
            m("iron", "mining", 17, 7, 12, 64, "minecraft:iron_ingot"),
            m("gold", "mining", 22, 9, 12, 64, "minecraft:gold_ingot"),
            m("diamond", "mining", 29, 12, 12, 64, "minecraft:diamond"),
            m("lapis", "mining", 29, 16, 12, 64, "minecraft:lapis_lazuli").perHarvest(4, 8),
            m("emerald", "mining", 28, 12, 12, 64, "minecraft:emerald"),
            m("redstone", "mining", 29, 16, 12, 64, "minecraft:redstone").perHarvest(3, 6),
            m("quartz", "mining", 22.5, 10, 12, 64, "minecraft:quartz"),
            m("obsidian", "mining", 45, 21, 12, 64, "minecraft:obsidian"),
            m("glowstone", "mining", 25, 11, 12, 64, "minecraft:glowstone_dust").perHarvest(2, 4),
            m("gravel", "mining", 26, 13, 11, 128, "minecraft:gravel"),
            m("sand", "mining", 26, 13, 11, 64, "minecraft:sand"),
            m("red_sand", "mining", 26, 11, 12, 64, "minecraft:red_sand"),
            m("mycelium", "mining", 26, 11, 12, 64, "minecraft:mycelium"),
            m("end_stone", "mining", 26, 13, 11, 64, "minecraft:end_stone"),
            m("hard_stone", "mining", 14, 6, 12, 64, MOD + "hard_stone"),
            m("ice", "mining", 14, 6, 12, 64, "minecraft:ice"),
            m("snow", "mining", 13, 5.8, 12, 64, "minecraft:snowball").perHarvest(4, 4),
            m("mithril", "mining", 80, 50, 12, 64, MOD + "mithril"),
            m("copper", "mining", 18, 7.5, 12, 64, "minecraft:copper_ingot"),
            m("blackstone", "mining", 16, 7, 12, 64, "minecraft:blackstone"),
            m("netherite", "mining", 120, 60, 12, 64, "minecraft:netherite_scrap"),
            // ——— farming ———
            m("wheat", "farming", 15, 7, 12, 128, "minecraft:wheat", "minecraft:wheat_seeds"),
            m("carrot", "farming", 20, 8, 12, 64, "minecraft:carrot").perHarvest(2, 4),
            m("potato", "farming", 20, 8, 12, 64, "minecraft:potato").perHarvest(2, 4),
            m("pumpkin", "farming", 32, 12, 12, 64, "minecraft:pumpkin"),
            m("melon", "farming", 24, 10, 12, 64, "minecraft:melon_slice").perHarvest(3, 7),
            m("mushroom", "farming", 30, 12, 12, 64, "minecraft:red_mushroom", "minecraft:brown_mushroom"),
            m("cactus", "farming", 27, 12, 12, 64, "minecraft:cactus").perHarvest(3, 3),
            m("cocoa_beans", "farming", 27, 12, 12, 64, "minecraft:cocoa_beans").perHarvest(3, 3),
            m("sugar_cane", "farming", 22, 9, 12, 64, "minecraft:sugar_cane").perHarvest(3, 3),
            m("nether_wart", "farming", 50, 27, 12, 64, "minecraft:nether_wart").perHarvest(2, 3),
            m("chicken", "farming", 26, 12, 12, 192, "minecraft:chicken", "minecraft:feather"),
            m("cow", "farming", 26, 10, 12, 128, "minecraft:beef", "minecraft:leather"),
            m("pig", "farming", 26, 10, 12, 64, "minecraft:porkchop"),
            m("sheep", "farming", 24, 9, 12, 128, "minecraft:mutton", "minecraft:white_wool"),
            m("rabbit", "farming", 26, 10, 12, 192, "minecraft:rabbit", "minecraft:rabbit_foot", "minecraft:rabbit_hide"),
            m("sunflower", "farming", 30, 15, 11, 64, "minecraft:sunflower"),
            // ——— foraging: trees & flowers ———
            m("oak", "foraging", 48, 23, 12, 64, "minecraft:oak_log").perHarvest(4, 4),
            m("spruce", "foraging", 48, 23, 12, 64, "minecraft:spruce_log").perHarvest(4, 4),
            m("birch", "foraging", 48, 23, 12, 64, "minecraft:birch_log").perHarvest(4, 4),
            m("dark_oak", "foraging", 48, 23, 12, 64, "minecraft:dark_oak_log").perHarvest(4, 4),
            m("acacia", "foraging", 48, 23, 12, 64, "minecraft:acacia_log").perHarvest(4, 4),
            m("jungle", "foraging", 48, 23, 12, 64, "minecraft:jungle_log").perHarvest(4, 4),
            m("flower", "foraging", 30, 15, 12, 960,
                    "minecraft:dandelion", "minecraft:poppy", "minecraft:allium", "minecraft:azure_bluet",
                    "minecraft:blue_orchid", "minecraft:oxeye_daisy", "minecraft:red_tulip",
                    "minecraft:orange_tulip", "minecraft:white_tulip", "minecraft:pink_tulip",
                    "minecraft:lilac", "minecraft:peony", "minecraft:rose_bush"),
            // ——— fishing ———
            m("fishing", "fishing", 75, 30, 12, 640, "minecraft:cod", "minecraft:salmon",
                    "minecraft:pufferfish", "minecraft:tropical_fish", "minecraft:prismarine_crystals",
                    "minecraft:prismarine_shard", "minecraft:sponge"),
            m("clay", "fishing", 32, 14, 12, 64, "minecraft:clay_ball").perHarvest(4, 4),
            m("lily_pad", "fishing", 32, 14, 11, 64, "minecraft:lily_pad"),
            // ——— combat ———
            m("zombie", "combat", 26, 13, 11, 64, "minecraft:rotten_flesh", "minecraft:poisonous_potato", "minecraft:carrot", "minecraft:potato"),
            m("skeleton", "combat", 26, 13, 11, 64, "minecraft:bone"),
            m("spider", "combat", 26, 13, 11, 64, "minecraft:string", "minecraft:spider_eye"),
            m("cave_spider", "combat", 26, 13, 11, 128, "minecraft:string", "minecraft:spider_eye"),
            m("creeper", "combat", 27, 14, 11, 64, "minecraft:gunpowder"),
            m("enderman", "combat", 32, 18, 11, 64, "minecraft:ender_pearl"),
            m("ghast", "combat", 50, 30, 12, 64, "minecraft:ghast_tear"),
            m("slime", "combat", 26, 12, 11, 64, "minecraft:slime_ball"),
            m("magma_cube", "combat", 32, 16, 12, 64, "minecraft:magma_cream"),
            m("blaze", "combat", 33, 15, 12, 64, "minecraft:blaze_rod"),
            m("vampire", "combat", 190, 95, 11, 64, "minecraft:redstone"),
            // ——— slayer ———
            m("revenant", "slayer", 29, 8, 12, 64, "minecraft:rotten_flesh", "minecraft:diamond"),
            m("tarantula", "slayer", 29, 10, 11, 64, "minecraft:string", "minecraft:spider_eye", "minecraft:iron_ingot"),
            m("voidling", "slayer", 45, 24, 11, 64, "minecraft:quartz", "minecraft:obsidian", MOD + "enchanted_ender_pearl"),
            m("inferno", "slayer", 1013, 697, 11, 64, "minecraft:blaze_powder"));

    /**
     * A LinkedHashMap keeps catalog order. Ids must be unique: a repeated id would overwrite the
     * earlier entry here while ALL would still hold both rows.
     */
    private static final Map<String, MinionType> BY_ID = new LinkedHashMap<>();

    static {
        // This static block depends on ALL already being assigned, which is why BY_ID and this
        // block come after ALL in the source. Static initializers run in textual order.
        for (MinionType t : ALL) BY_ID.put(t.id(), t);
    }

    /**
     * Only static members are used, so the constructor is private.
     */
    private MinionTypes() {}

    /** The type for {@code id}; falls back through the legacy category ids, then to the first minion. */
    public static MinionType byId(String id) {
        // An exact catalog id wins over a legacy id of the same name.
        MinionType t = BY_ID.get(id);
        if (t != null) return t;
        // Only runs for ids missing from the catalog. For example, "mining" maps to "cobblestone"
        // and "foraging" maps to "oak".
        String mapped = LEGACY_IDS.get(id);
        // getOrDefault covers a legacy target that is missing from the catalog and sends it to the
        // first entry instead.
        if (mapped != null) return BY_ID.getOrDefault(mapped, ALL.get(0));
        // Any other unknown id, including an empty string, resolves to cobblestone. A caller
        // therefore cannot detect an unknown id from byId alone and should check exists first.
        return ALL.get(0);
    }

    /**
     * Checks only the catalog. exists("mining") is false even though byId("mining") returns the
     * cobblestone type.
     */
    public static boolean exists(String id) {
        return BY_ID.containsKey(id);
    }

    /** Old category ids → the minion that takes their place. */
    public static final Map<String, String> LEGACY_IDS = Map.of(
            "mining", "cobblestone",
            "foraging", "oak",
            "farming", "wheat",
            "combat", "zombie");
}
