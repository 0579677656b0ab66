package com.elletia.pixelgo.minions.fortune.registry;

import com.elletia.pixelgo.minions.fortune.api.FortuneType;

/**
 * A fortune category as described in data, before its tags and attribute
 * exist.
 *
 * @param matureOnly      whether only fully-grown crops count for this
 *                        category.
 * @param hasPrimaryDrops whether the category reads
 *                        {@code #pixelgo_minions:fortune_drop/<id>} in
 *                        addition to its block tag.
 */
public record CategoryDefinition(
        String id,
        FortuneType type,
        boolean matureOnly,
        boolean hasPrimaryDrops
) {
    /** The attribute name this category answers to, before the namespace. */
    public String attributeName() {
        // For example, "wheat" gives "wheat_fortune".
        return id + "_fortune";
    }
}
