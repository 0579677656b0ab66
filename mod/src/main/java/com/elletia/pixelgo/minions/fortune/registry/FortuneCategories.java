package com.elletia.pixelgo.minions.fortune.registry;

import com.elletia.pixelgo.minions.PixelGOMinions;
import com.elletia.pixelgo.minions.fortune.api.FortuneCategory;
import com.elletia.pixelgo.minions.fortune.api.FortuneType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The fortune categories, built-in and from the config file alike.
 *
 * <ul>
 *   <li>{@link #bootstrap} creates each category with its attribute, block
 *       tag and optional drop tag.</li>
 *   <li>{@link #rebuildLookup} folds the block tag <em>contents</em> into the
 *       {@link #of} index, so it has to be redone whenever block tags are
 *       (re)loaded.</li>
 * </ul>
 */
public final class FortuneCategories {

    /** Built-in categories; config-file categories may not reuse these ids. */
    private static final List<CategoryDefinition> BUILT_IN = List.of(
            // id  type  mature-only  primary drops
            new CategoryDefinition("wheat",       FortuneType.FARMING,  true,  true),
            new CategoryDefinition("carrot",      FortuneType.FARMING,  true,  true),
            new CategoryDefinition("potato",      FortuneType.FARMING,  true,  true),
            new CategoryDefinition("pumpkin",     FortuneType.FARMING,  false, true),
            new CategoryDefinition("melon",       FortuneType.FARMING,  false, true),
            new CategoryDefinition("sugar_cane",  FortuneType.FARMING,  false, true),
            new CategoryDefinition("cactus",      FortuneType.FARMING,  false, true),
            new CategoryDefinition("cocoa_beans", FortuneType.FARMING,  true,  true),
            new CategoryDefinition("mushroom",    FortuneType.FARMING,  false, true),
            new CategoryDefinition("nether_wart", FortuneType.FARMING,  true,  true),
            new CategoryDefinition("sunflower",   FortuneType.FARMING,  false, true),
            new CategoryDefinition("ore",         FortuneType.MINING,   false, false),
            new CategoryDefinition("block",       FortuneType.MINING,   false, false),
            new CategoryDefinition("gemstone",    FortuneType.MINING,   false, false),
            new CategoryDefinition("log",         FortuneType.FORAGING, false, false)
    );

    /**
     * Only bootstrap fills these two. They keep definition order, built-ins first and then
     * config-file extras, and rebuildLookup's first-wins rule depends on that order.
     */
    private static final Map<String, FortuneCategory> BY_ID = new LinkedHashMap<>();
    private static final List<FortuneCategory> ALL = new ArrayList<>();

    /** Rebuilt by {@link #rebuildLookup}; read by {@code of} on the hot path. */
    private static volatile Map<Block, FortuneCategory> byBlock = Map.of();

    /** Phase one. Must run before the attributes are registered. */
    static void bootstrap(List<CategoryDefinition> extra) {
        // An extra category whose id is already taken is skipped.
        List<CategoryDefinition> definitions = new ArrayList<>(BUILT_IN);
        for (CategoryDefinition candidate : extra) {
            // The check runs against the growing list, so a second config-file category with the
            // same id is skipped as well, and the first one is kept.
            boolean clash = definitions.stream().anyMatch(existing -> existing.id().equals(candidate.id()));
            if (clash) {
                PixelGOMinions.LOGGER.warn(
                        "Fortune category '{}' from the config file collides with a built-in one and was skipped.",
                        candidate.id());
                continue;
            }
            definitions.add(candidate);
        }

        // Attributes for the whole list must exist before the loop, because the loop looks up each
        // category's attribute by id.
        FortuneAttributes.registerSpecialized(definitions);

        for (CategoryDefinition definition : definitions) {
            Holder<Attribute> attribute = FortuneAttributes.specialized(definition.id());

            // Only categories with primary drops get a drop tag; the rest carry Optional.empty().
            FortuneCategory category = new FortuneCategory(
                    definition.id(),
                    definition.type(),
                    blockTag(definition.id()),
                    attribute,
                    definition.hasPrimaryDrops() ? Optional.of(dropTag(definition.id())) : Optional.empty(),
                    definition.matureOnly());

            // The clash check above keeps ids unique, so this put never overwrites a category.
            BY_ID.put(category.id(), category);
            ALL.add(category);
        }
    }

    /** Block tag for a category: {@code #pixelgo_minions:fortune/<id>}. */
    public static TagKey<Block> blockTag(String categoryId) {
        // This only names the tag. Its contents come from loaded tag data and are read in
        // rebuildLookup.
        return TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath(
                "pixelgo_minions", "fortune/" + categoryId));
    }

    public static TagKey<Item> dropTag(String categoryId) {
        return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath(
                "pixelgo_minions", "fortune_drop/" + categoryId));
    }

    /**
     * Phase two. Call whenever block tags have been loaded or reloaded.
     *
     * A category whose tag is not present is simply skipped; that is not an
     * error.
     */
    public static void rebuildLookup() {
        // Build into a local map and publish it at the end, so readers of of() never see a
        // half-built index.
        Map<Block, FortuneCategory> lookup = new HashMap<>();

        for (FortuneCategory category : ALL) {
            // The tag is absent when no data defines it, and that category then contributes no
            // blocks.
            BuiltInRegistries.BLOCK.getTag(category.blocks()).ifPresent(blocks -> {
                for (Holder<Block> holder : blocks) {
                    FortuneCategory previous = lookup.putIfAbsent(holder.value(), category);
                    // The same block listed twice in one category's tag finds its own category
                    // here and does not warn.
                    if (previous != null && previous != category) {
                        // First category wins, in registration order.
                        PixelGOMinions.LOGGER.warn(
                                "Block {} is in both fortune categories '{}' and '{}'; keeping '{}'.",
                                BuiltInRegistries.BLOCK.getKey(holder.value()),
                                previous.id(), category.id(), previous.id());
                    }
                }
            });
        }

        // One volatile write of an immutable map swaps the whole index in at once for other
        // threads.
        byBlock = Map.copyOf(lookup);
        PixelGOMinions.LOGGER.debug("Fortune lookup rebuilt: {} blocks across {} categories.", byBlock.size(), ALL.size());
    }

    /** The hot path: a single hash lookup; never scan the tags here. */
    public static FortuneCategory of(BlockState state) {
        // Returns null for a block in no category, and for every block before the first
        // rebuildLookup.
        return byBlock.get(state.getBlock());
    }

    public static FortuneCategory byId(String id) {
        return BY_ID.get(id);
    }

    public static List<FortuneCategory> all() {
        // This is a read-only view of the live list, not a copy.
        return Collections.unmodifiableList(ALL);
    }

    public static List<FortuneCategory> of(FortuneType type) {
        // Builds a new list on each call, keeping registration order.
        return ALL.stream().filter(category -> category.type() == type).toList();
    }

    /** Items excluded from fortune drops. */
    public static final TagKey<Item> EXCLUDED_DROPS = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("pixelgo_minions", "fortune_excluded"));

    private FortuneCategories() {
    }
}
