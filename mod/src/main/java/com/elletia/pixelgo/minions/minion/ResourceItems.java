/*
 * Builds a fixed, ordered catalogue of the custom items minions produce, burn or fit, and indexes
 * it by id for membership checks. Every entry goes through one of the two r helpers into ALL. Once
 * ALL exists, the static block copies each record into BY_ID, which exists then queries. The ids
 * are bare names with no namespace, and the texture of each entry is a vanilla asset path under
 * item/ or block/. Several entries share one texture, for example both egg items, or mithril and
 * the prismarine shard.
 */
package com.elletia.pixelgo.minions.minion;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All the custom SkyBlock items the minions produce or use. {@code texture} points at an
 * existing vanilla asset used as the item's art.
 */
public final class ResourceItems {

    /**
     * Short form for plain materials. Rarity comes from the id prefix and the kind is always
     * MATERIAL. For example, "enchanted_string" gets UNCOMMON, "absolute_ender_pearl" and
     * "box_of_seeds" get RARE, and "mithril" and "hard_stone" fall through to COMMON.
     */
    private static ResourceItem r(String id, String texture, String en, String fr) {
        // Delegates to the record's four-argument constructor, so the prefix rules in
        // ResourceItem, not this class, decide the rarity.
        return new ResourceItem(id, texture, en, fr);
    }

    /**
     * Long form, needed whenever the kind is not MATERIAL or the rarity must differ from what the
     * prefix gives. "solar_panel" has no known prefix and would come out COMMON, so it passes
     * EPIC. "enchanted_bread" passes UNCOMMON, which matches its prefix anyway, but it still needs
     * this form to be marked FUEL.
     */
    private static ResourceItem r(String id, String texture, String en, String fr,
                                  SkyBlockRarity rarity, ResourceItem.Kind kind) {
        // Passes rarity and kind through unchanged, so a value given here overrides the
        // prefix-based default entirely.
        return new ResourceItem(id, texture, en, fr, rarity, kind);
    }

    /**
     * List.of gives an unmodifiable list and throws if any element is null, so this list keeps its
     * declaration order for the life of the class. That order is also the iteration order of
     * BY_ID. Entries whose id starts with "enchanted_", "super_enchanted_" or "absolute_" report
     * glowing() as true; "mutant_", "polished_", "concentrated_" and "box_of_" items are RARE but
     * do not glow. The upgrade ids "compactor", "super_compactor_3000" and "auto_smelter" equal
     * the part after "pixelgo_minions:" in the MinionUpgrades constants.
     */
    public static final List<ResourceItem> ALL = List.of(
            r("enchanted_blaze_powder", "item/blaze_powder", "Enchanted Blaze Powder", "Poudre de Blaze enchantée"),
            r("enchanted_blaze_rod", "item/blaze_rod", "Enchanted Blaze Rod", "Bâton de Blaze enchanté"),
            r("enchanted_string", "item/string", "Enchanted String", "Ficelle enchantée"),
            r("enchanted_spider_eye", "item/spider_eye", "Enchanted Spider Eye", "Œil d'araignée enchanté"),
            r("enchanted_gunpowder", "item/gunpowder", "Enchanted Gunpowder", "Poudre à canon enchantée"),
            r("enchanted_ender_pearl", "item/ender_pearl", "Enchanted Ender Pearl", "Perle de l'Ender enchantée"),
            r("absolute_ender_pearl", "item/ender_pearl", "Absolute Ender Pearl", "Perle de l'Ender absolue"),
            r("enchanted_ghast_tear", "item/ghast_tear", "Enchanted Ghast Tear", "Larme de ghast enchantée"),
            r("enchanted_magma_cream", "item/magma_cream", "Enchanted Magma Cream", "Crème de magma enchantée"),
            r("enchanted_bone", "item/bone", "Enchanted Bone", "Os enchanté"),
            r("enchanted_slimeball", "item/slime_ball", "Enchanted Slimeball", "Boule de slime enchantée"),
            r("enchanted_slime_block", "block/slime_block", "Enchanted Slime Block", "Bloc de slime enchanté"),
            r("enchanted_rotten_flesh", "item/rotten_flesh", "Enchanted Rotten Flesh", "Chair putréfiée enchantée"),
            r("enchanted_poisonous_potato", "item/poisonous_potato", "Enchanted Poisonous Potato", "Pomme de terre empoisonnée enchantée"),
            r("enchanted_carrot", "item/carrot", "Enchanted Carrot", "Carotte enchantée"),
            r("enchanted_potato", "item/potato", "Enchanted Potato", "Pomme de terre enchantée"),
            r("enchanted_baked_potato", "item/baked_potato", "Enchanted Baked Potato", "Pomme de terre cuite enchantée"),
            r("enchanted_golden_carrot", "item/golden_carrot", "Enchanted Golden Carrot", "Carotte dorée enchantée"),
            r("enchanted_cactus_green", "item/green_dye", "Enchanted Cactus Green", "Vert de cactus enchanté"),
            r("enchanted_cactus", "block/cactus_side", "Enchanted Cactus", "Cactus enchanté"),
            r("enchanted_egg", "item/egg", "Enchanted Egg", "Œuf enchanté"),
            r("super_enchanted_egg", "item/egg", "Super Enchanted Egg", "Œuf super-enchanté"),
            r("enchanted_raw_chicken", "item/chicken", "Enchanted Raw Chicken", "Poulet cru enchanté"),
            r("enchanted_feather", "item/feather", "Enchanted Feather", "Plume enchantée"),
            r("enchanted_cocoa_beans", "item/cocoa_beans", "Enchanted Cocoa Beans", "Fèves de cacao enchantées"),
            r("enchanted_raw_beef", "item/beef", "Enchanted Raw Beef", "Bœuf cru enchanté"),
            r("enchanted_leather", "item/leather", "Enchanted Leather", "Cuir enchanté"),
            r("enchanted_melon_slice", "item/melon_slice", "Enchanted Melon Slice", "Tranche de pastèque enchantée"),
            r("enchanted_melon", "block/melon_side", "Enchanted Melon", "Pastèque enchantée"),
            r("enchanted_red_mushroom", "block/red_mushroom", "Enchanted Red Mushroom", "Champignon rouge enchanté"),
            r("enchanted_brown_mushroom", "block/brown_mushroom", "Enchanted Brown Mushroom", "Champignon brun enchanté"),
            r("enchanted_red_mushroom_block", "block/red_mushroom_block", "Enchanted Red Mushroom Block", "Bloc de champignon rouge enchanté"),
            r("enchanted_brown_mushroom_block", "block/brown_mushroom_block", "Enchanted Brown Mushroom Block", "Bloc de champignon brun enchanté"),
            r("enchanted_nether_wart", "item/nether_wart", "Enchanted Nether Wart", "Verrue du Nether enchantée"),
            r("mutant_nether_wart", "item/nether_wart", "Mutant Nether Wart", "Verrue du Nether mutante"),
            r("enchanted_raw_porkchop", "item/porkchop", "Enchanted Raw Porkchop", "Porc cru enchanté"),
            r("enchanted_cooked_porkchop", "item/cooked_porkchop", "Enchanted Cooked Porkchop", "Porc cuit enchanté"),
            r("enchanted_pumpkin", "block/pumpkin_side", "Enchanted Pumpkin", "Citrouille enchantée"),
            r("polished_pumpkin", "block/pumpkin_side", "Polished Pumpkin", "Citrouille polie"),
            r("enchanted_raw_rabbit", "item/rabbit", "Enchanted Raw Rabbit", "Lapin cru enchanté"),
            r("enchanted_cooked_rabbit", "item/cooked_rabbit", "Enchanted Cooked Rabbit", "Lapin cuit enchanté"),
            r("enchanted_rabbit_foot", "item/rabbit_foot", "Enchanted Rabbit Foot", "Patte de lapin enchantée"),
            r("enchanted_rabbit_hide", "item/rabbit_hide", "Enchanted Rabbit Hide", "Peau de lapin enchantée"),
            r("enchanted_raw_mutton", "item/mutton", "Enchanted Raw Mutton", "Mouton cru enchanté"),
            r("enchanted_cooked_mutton", "item/cooked_mutton", "Enchanted Cooked Mutton", "Mouton cuit enchanté"),
            r("enchanted_wool", "block/white_wool", "Enchanted Wool", "Laine enchantée"),
            r("enchanted_sugar", "item/sugar", "Enchanted Sugar", "Sucre enchanté"),
            r("enchanted_sugar_cane", "item/sugar_cane", "Enchanted Sugar Cane", "Canne à sucre enchantée"),
            r("enchanted_bread", "item/bread", "Enchanted Bread", "Pain enchanté",
                    SkyBlockRarity.UNCOMMON, ResourceItem.Kind.FUEL),
            r("enchanted_wheat", "item/wheat", "Enchanted Wheat", "Blé enchanté"),
            r("enchanted_hay_bale", "block/hay_block_side", "Enchanted Hay Bale", "Balle de foin enchantée"),
            r("enchanted_seeds", "item/wheat_seeds", "Enchanted Seeds", "Graines enchantées"),
            r("box_of_seeds", "item/wheat_seeds", "Box of Seeds", "Boîte de graines"),
            r("enchanted_clay_ball", "item/clay_ball", "Enchanted Clay Ball", "Boule d'argile enchantée"),
            r("enchanted_raw_cod", "item/cod", "Enchanted Raw Cod", "Morue crue enchantée"),
            r("enchanted_cooked_cod", "item/cooked_cod", "Enchanted Cooked Cod", "Morue cuite enchantée"),
            r("enchanted_raw_salmon", "item/salmon", "Enchanted Raw Salmon", "Saumon cru enchanté"),
            r("enchanted_cooked_salmon", "item/cooked_salmon", "Enchanted Cooked Salmon", "Saumon cuit enchanté"),
            r("enchanted_pufferfish", "item/pufferfish", "Enchanted Pufferfish", "Poisson-globe enchanté"),
            r("enchanted_tropical_fish", "item/tropical_fish", "Enchanted Tropical Fish", "Poisson tropical enchanté"),
            r("enchanted_prismarine_crystals", "item/prismarine_crystals", "Enchanted Prismarine Crystals", "Cristaux de prismarine enchantés"),
            r("enchanted_prismarine_shard", "item/prismarine_shard", "Enchanted Prismarine Shard", "Éclat de prismarine enchanté"),
            r("enchanted_sponge", "block/sponge", "Enchanted Sponge", "Éponge enchantée"),
            r("enchanted_wet_sponge", "block/wet_sponge", "Enchanted Wet Sponge", "Éponge humide enchantée"),
            // mining tree
            r("enchanted_coal", "item/coal", "Enchanted Coal", "Charbon enchanté",
                    SkyBlockRarity.UNCOMMON, ResourceItem.Kind.FUEL),
            r("enchanted_charcoal", "item/charcoal", "Enchanted Charcoal", "Charbon de bois enchanté",
                    SkyBlockRarity.UNCOMMON, ResourceItem.Kind.FUEL),
            r("enchanted_coal_block", "block/coal_block", "Enchanted Coal Block", "Bloc de charbon enchanté"),
            r("enchanted_cobblestone", "block/cobblestone", "Enchanted Cobblestone", "Pierre taillée enchantée"),
            r("enchanted_copper_ingot", "item/copper_ingot", "Enchanted Copper Ingot", "Lingot de cuivre enchanté"),
            r("enchanted_copper_block", "block/copper_block", "Enchanted Copper Block", "Bloc de cuivre enchanté"),
            r("enchanted_blackstone", "block/blackstone", "Enchanted Blackstone", "Pierre noire enchantée"),
            r("enchanted_netherite_scrap", "item/netherite_scrap", "Enchanted Netherite Scrap", "Débris de netherite enchantés"),
            r("enchanted_diamond", "item/diamond", "Enchanted Diamond", "Diamant enchanté"),
            r("enchanted_diamond_block", "block/diamond_block", "Enchanted Diamond Block", "Bloc de diamant enchanté"),
            r("enchanted_emerald", "item/emerald", "Enchanted Emerald", "Émeraude enchantée"),
            r("enchanted_emerald_block", "block/emerald_block", "Enchanted Emerald Block", "Bloc d'émeraude enchanté"),
            r("enchanted_end_stone", "block/end_stone", "Enchanted End Stone", "Pierre de l'End enchantée"),
            r("enchanted_glowstone_dust", "item/glowstone_dust", "Enchanted Glowstone Dust", "Poudre lumineuse enchantée"),
            r("enchanted_glowstone", "block/glowstone", "Enchanted Glowstone", "Pierre lumineuse enchantée"),
            r("enchanted_gold_ingot", "item/gold_ingot", "Enchanted Gold Ingot", "Lingot d'or enchanté"),
            r("enchanted_gold_block", "block/gold_block", "Enchanted Gold Block", "Bloc d'or enchanté"),
            r("enchanted_flint", "item/flint", "Enchanted Flint", "Silex enchanté"),
            r("hard_stone", "block/stone", "Hard Stone", "Pierre dure"),
            r("enchanted_hard_stone", "block/stone", "Enchanted Hard Stone", "Pierre dure enchantée"),
            r("concentrated_stone", "block/stone", "Concentrated Stone", "Pierre concentrée"),
            r("enchanted_ice", "block/ice", "Enchanted Ice", "Glace enchantée"),
            r("enchanted_packed_ice", "block/packed_ice", "Enchanted Packed Ice", "Glace compactée enchantée"),
            r("enchanted_iron_ingot", "item/iron_ingot", "Enchanted Iron Ingot", "Lingot de fer enchanté"),
            r("enchanted_iron_block", "block/iron_block", "Enchanted Iron Block", "Bloc de fer enchanté"),
            r("enchanted_lapis_lazuli", "item/lapis_lazuli", "Enchanted Lapis Lazuli", "Lapis-lazuli enchanté"),
            r("enchanted_lapis_lazuli_block", "block/lapis_block", "Enchanted Lapis Lazuli Block", "Bloc de lapis-lazuli enchanté"),
            r("mithril", "item/prismarine_shard", "Mithril", "Mithril"),
            r("enchanted_mithril", "item/prismarine_shard", "Enchanted Mithril", "Mithril enchanté"),
            r("enchanted_mycelium", "block/mycelium_top", "Enchanted Mycelium", "Mycélium enchanté"),
            r("enchanted_mycelium_cube", "block/mycelium_top", "Enchanted Mycelium Cube", "Cube de mycélium enchanté"),
            r("enchanted_obsidian", "block/obsidian", "Enchanted Obsidian", "Obsidienne enchantée"),
            r("enchanted_nether_quartz", "item/quartz", "Enchanted Nether Quartz", "Quartz du Nether enchanté"),
            r("enchanted_quartz_block", "block/quartz_block_side", "Enchanted Quartz Block", "Bloc de quartz enchanté"),
            r("enchanted_red_sand", "block/red_sand", "Enchanted Red Sand", "Sable rouge enchanté"),
            r("enchanted_red_sand_cube", "block/red_sand", "Enchanted Red Sand Cube", "Cube de sable rouge enchanté"),
            r("enchanted_redstone_dust", "item/redstone", "Enchanted Redstone Dust", "Poudre de redstone enchantée"),
            r("enchanted_redstone_block", "block/redstone_block", "Enchanted Redstone Block", "Bloc de redstone enchanté"),
            r("enchanted_sand", "block/sand", "Enchanted Sand", "Sable enchanté"),
            r("enchanted_snow_block", "block/snow", "Enchanted Snow Block", "Bloc de neige enchanté"),
            // foraging tree
            r("enchanted_oak_log", "block/oak_log", "Enchanted Oak Log", "Bûche de chêne enchantée"),
            r("enchanted_spruce_log", "block/spruce_log", "Enchanted Spruce Log", "Bûche de sapin enchantée"),
            r("enchanted_birch_log", "block/birch_log", "Enchanted Birch Log", "Bûche de bouleau enchantée"),
            r("enchanted_dark_oak_log", "block/dark_oak_log", "Enchanted Dark Oak Log", "Bûche de chêne noir enchantée"),
            r("enchanted_acacia_log", "block/acacia_log", "Enchanted Acacia Log", "Bûche d'acacia enchantée"),
            r("enchanted_jungle_log", "block/jungle_log", "Enchanted Jungle Log", "Bûche d'acajou enchantée"),
            r("enchanted_dandelion", "block/dandelion", "Enchanted Dandelion", "Pissenlit enchanté"),
            r("enchanted_poppy", "block/poppy", "Enchanted Poppy", "Coquelicot enchanté"),

            // fuels and upgrades: items the minion consumes as fuel or fits as upgrades.
            r("solar_panel", "block/daylight_detector", "Solar Panel", "Panneau solaire",
                    SkyBlockRarity.EPIC, ResourceItem.Kind.FUEL),
            r("enchanted_lava_bucket", "item/lava_bucket", "Enchanted Lava Bucket", "Seau de lave enchanté",
                    SkyBlockRarity.EPIC, ResourceItem.Kind.FUEL),
            r("compactor", "block/purpur_block", "Compactor", "Compacteur",
                    SkyBlockRarity.UNCOMMON, ResourceItem.Kind.UPGRADE),
            r("super_compactor_3000", "block/purple_concrete", "Super Compactor 3000", "Super Compacteur 3000",
                    SkyBlockRarity.EPIC, ResourceItem.Kind.UPGRADE),
            r("auto_smelter", "block/furnace_front", "Auto Smelter", "Fondeur automatique",
                    SkyBlockRarity.UNCOMMON, ResourceItem.Kind.UPGRADE),
            r("flint_shovel", "item/iron_shovel", "Flint Shovel", "Pelle à silex",
                    SkyBlockRarity.UNCOMMON, ResourceItem.Kind.UPGRADE)
    );

    /**
     * Index of ALL keyed by bare id. It is filled only by the static block below and only read
     * afterwards. LinkedHashMap keeps insertion order, so iterating it follows the order of ALL.
     * If two entries ever shared an id, ALL would hold both while this map kept only the later
     * one.
     */
    private static final Map<String, ResourceItem> BY_ID = new LinkedHashMap<>();

    static {
        // Static initializers run in textual order. ALL and BY_ID are declared above this block,
        // so both exist when it runs; moving the block above either field would make it read or
        // write null.
        for (ResourceItem item : ALL) {
            // put replaces any earlier value for the same key. With duplicate ids, exists stays
            // true, but the map holds only the last record, so the map and the list would no
            // longer agree.
            BY_ID.put(item.id(), item);
        }
    }

    /**
     * Private and empty: the class holds only static data and static lookups, so no instance is
     * ever needed.
     */
    private ResourceItems() {
    }

    /**
     * Exact, case-sensitive match on the bare id. For example, "compactor" returns true, while
     * "pixelgo_minions:compactor", "Compactor" and "minecraft:diamond" return false. A null id
     * returns false, because LinkedHashMap accepts null keys in containsKey and none is stored.
     */
    public static boolean exists(String id) {
        // A hash lookup, so the cost does not grow with the size of ALL, unlike scanning the list.
        return BY_ID.containsKey(id);
    }
}
