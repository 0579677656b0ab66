package com.elletia.pixelgo.minions.fortune.api;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * One block category the fortune system rolls on: which {@link FortuneType} pool
 * it draws from, which blocks are eligible, and which fortune attribute
 * measures the category-specific part.
 *
 * @param id            category id, also the prefix of its attribute name
 * @param type          the fortune pool this category belongs to
 * @param blocks        membership tag — the set of eligible blocks
 * @param attribute     the category's fortune attribute
 * @param primaryDrops  tag of the category's primary drops, if any
 * @param matureOnly    whether fortune only applies to fully grown crops
 */
public record FortuneCategory(
        String id,
        FortuneType type,
        TagKey<Block> blocks,
        Holder<Attribute> attribute,
        Optional<TagKey<Item>> primaryDrops,
        boolean matureOnly) {

    /** The category attribute's translation key, e.g.
     *  {@code attribute.pixelgo_minions.melon_fortune}. */
    public String translationKey() {
        // Built from the id alone, so two categories sharing an id share a key. For example,
        // "melon" gives attribute.pixelgo_minions.melon_fortune.
        return "attribute.pixelgo_minions." + id + "_fortune";
    }
}
