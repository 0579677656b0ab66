package com.elletia.pixelgo.minions.recipe;

import com.elletia.pixelgo.minions.minion.MinionType;
import com.elletia.pixelgo.minions.minion.MinionTypes;
import com.elletia.pixelgo.minions.minion.ResourceItem;
import com.elletia.pixelgo.minions.minion.ResourceItems;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Single source of truth for cost numbers and the item mappings that recipes are built from. */
public final class CraftingCosts {

    /** Enchanted ingredient slots in every top-tier minion recipe. */
    public static final int ENCHANTED_SLOTS = 5;

    /** Enchanted items per slot at the top tier. */
    public static final int ENCHANTED_PER_SLOT = 32;

    /** Identical items in the eight outer slots of a tier-to-tier upgrade recipe. */
    public static final int MINION_OUTER_SLOTS = 8;

    /** Items per outer slot for crossing into each tier. Index 0 unused. */
    private static final int[] TIER_PER_SLOT = {0, 10, 20, 40, 64, 1, 3, 8, 16, 32, 64, 64, 64};

    /** First tier that is built from an enchanted material rather than the plain one. */
    public static final int FIRST_ENCHANTED_TIER = 5;

    /**
     * Tiers outside 1 to 12 give 0 instead of throwing. Tier 5 gives 1 because that is the
     * FIRST_ENCHANTED_TIER and the material becomes the enchanted item. Tier 13 gives 0.
     */
    public static int perSlotForTier(int targetTier) {
        return targetTier >= 1 && targetTier < TIER_PER_SLOT.length ? TIER_PER_SLOT[targetTier] : 0;
    }

    /** The tool each minion category is built from. Centre slot of the tier-1 recipe. */
    public static String toolForCategory(String category) {
        // A category with no case of its own falls back to the wooden sword. A null category
        // throws NullPointerException, because that is how a switch on a String behaves.
        return switch (category) {
            case "mining" -> "minecraft:wooden_pickaxe";
            case "foraging" -> "minecraft:wooden_axe";
            case "farming" -> "minecraft:wooden_hoe";
            case "fishing" -> "minecraft:fishing_rod";
            default -> "minecraft:wooden_sword";
        };
    }

    /**
     * Enchanted item to the item it's built from. Needed where naming doesn't follow
     * "enchanted_X -> minecraft:X", as with the raw mob drops (enchanted_raw_beef is built from
     * minecraft:beef).
     */
    private static final Map<String, String> BASE_EXCEPTIONS = Map.ofEntries(
            Map.entry("enchanted_slimeball", "minecraft:slime_ball"),
            Map.entry("enchanted_raw_beef", "minecraft:beef"),
            Map.entry("enchanted_raw_chicken", "minecraft:chicken"),
            Map.entry("enchanted_raw_porkchop", "minecraft:porkchop"),
            Map.entry("enchanted_raw_rabbit", "minecraft:rabbit"),
            Map.entry("enchanted_raw_mutton", "minecraft:mutton"),
            Map.entry("enchanted_raw_cod", "minecraft:cod"),
            Map.entry("enchanted_raw_salmon", "minecraft:salmon"),
            Map.entry("enchanted_cactus_green", "minecraft:green_dye"),
            Map.entry("enchanted_redstone_dust", "minecraft:redstone"),
            Map.entry("enchanted_nether_quartz", "minecraft:quartz"),
            Map.entry("enchanted_seeds", "minecraft:wheat_seeds"),
            Map.entry("enchanted_wool", "minecraft:white_wool"),
            Map.entry("enchanted_lapis_lazuli_block", "minecraft:lapis_block"),
            Map.entry("enchanted_quartz_block", "minecraft:quartz_block"),
            Map.entry("enchanted_snow_block", "minecraft:snow_block"),
            Map.entry("enchanted_hay_bale", "minecraft:hay_block"),
            Map.entry("enchanted_hard_stone", "pixelgo_minions:hard_stone"),
            Map.entry("enchanted_mithril", "pixelgo_minions:mithril"),
            Map.entry("enchanted_mycelium_cube", "pixelgo_minions:enchanted_mycelium"),
            Map.entry("enchanted_red_sand_cube", "pixelgo_minions:enchanted_red_sand"),
            // Materials without the enchanted_ prefix, each built from an enchanted item
            Map.entry("super_enchanted_egg", "pixelgo_minions:enchanted_egg"),
            Map.entry("absolute_ender_pearl", "pixelgo_minions:enchanted_ender_pearl"),
            Map.entry("mutant_nether_wart", "pixelgo_minions:enchanted_nether_wart"),
            Map.entry("polished_pumpkin", "pixelgo_minions:enchanted_pumpkin"),
            Map.entry("concentrated_stone", "pixelgo_minions:enchanted_hard_stone"),
            Map.entry("box_of_seeds", "pixelgo_minions:enchanted_seeds"));

    /** Items that don't get a compression recipe. */
    private static final Set<String> NOT_COMPRESSED = Set.of(
            "compactor", "super_compactor_3000", "auto_smelter", "flint_shovel",
            "hard_stone", "mithril", "solar_panel", "enchanted_lava_bucket");

    /** Every compressible enchanted item mapped to its base form, built once from the item list. */
    public static final Map<String, String> BASE_OF;

    /** The same mapping keyed the other way: base form to the enchanted item it crafts. */
    public static final Map<String, String> ENCHANTED_OF;

    static {
        // Insertion order follows ResourceItems.ALL. ENCHANTED_OF depends on this order when two
        // enchanted items share a base.
        Map<String, String> baseOf = new LinkedHashMap<>();
        for (ResourceItem item : ResourceItems.ALL) {
            String id = item.id();
            // This check runs first, so a BASE_EXCEPTIONS entry cannot bring an excluded id back.
            if (NOT_COMPRESSED.contains(id)) {
                continue;
            }
            // The exceptions are looked up before the prefix rule. Without that,
            // enchanted_raw_beef would map to minecraft:raw_beef. Ids without the enchanted_
            // prefix get a base only through this table.
            String base = BASE_EXCEPTIONS.get(id);
            if (base == null && id.startsWith("enchanted_")) {
                base = "minecraft:" + id.substring("enchanted_".length());
            }
            // An item with neither an exception nor the enchanted_ prefix gets no compression
            // recipe.
            if (base != null) {
                baseOf.put(id, base);
            }
        }
        // The copy is immutable, and its iteration order is unspecified. Any code that depends on
        // order must read baseOf here, not BASE_OF.
        BASE_OF = Map.copyOf(baseOf);

        // The values here get the pixelgo_minions: namespace. BASE_OF keys stay as bare ids.
        Map<String, String> enchantedOf = new HashMap<>();
        // First one wins where two enchanted items share a base.
        baseOf.forEach((enchanted, base) -> enchantedOf.putIfAbsent(base, "pixelgo_minions:" + enchanted));
        ENCHANTED_OF = Map.copyOf(enchantedOf);
    }

    /** The material for a minion's enchanted tiers: the enchanted item its drop crafts into. */
    public static String enchantedFormFor(MinionType type) {
        // An override wins even when the drop has its own enchanted form. For example, gravel uses
        // enchanted flint.
        String override = UPGRADE_MATERIAL_OVERRIDES.get(type.id());
        if (override != null) {
            return override;
        }
        // This is null when nothing in ENCHANTED_OF is built from the drop. hasEnchantedForm
        // relies on that null.
        return ENCHANTED_OF.get(type.primaryDrop());
    }

    /** Minions whose enchanted tiers use an item other than the enchanted form of their drop. */
    private static final Map<String, String> UPGRADE_MATERIAL_OVERRIDES = Map.of(
            "snow", "pixelgo_minions:enchanted_snow_block",
            "gravel", "pixelgo_minions:enchanted_flint");

    /** A minion can go past tier IV when it has an enchanted form to use from tier V on. */
    public static boolean hasEnchantedForm(MinionType type) {
        return enchantedFormFor(type) != null;
    }

    public static MinionType minionById(String id) {
        return MinionTypes.byId(id);
    }

    private CraftingCosts() {
    }
}
