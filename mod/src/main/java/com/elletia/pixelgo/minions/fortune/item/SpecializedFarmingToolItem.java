package com.elletia.pixelgo.minions.fortune.item;

import com.elletia.pixelgo.minions.fortune.api.FortuneCategory;
import com.elletia.pixelgo.minions.fortune.config.FortuneConfig;
import com.elletia.pixelgo.minions.fortune.registry.FortuneAttributes;
import com.elletia.pixelgo.minions.fortune.registry.FortuneCategories;
import com.elletia.pixelgo.minions.minion.SkyBlockRarity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A farming tool specialised in one crop. It levels from the harvests it records, and its level sets
 * both the fortune it grants for that crop (through the {@link #MODIFIER_ID attribute modifier}) and
 * its rarity — see {@link ToolLevelCurve}. The fortune modifier is only added while specialised tools
 * are enabled in the config.
 */
public interface SpecializedFarmingToolItem {

    /** The modifier carrying the level-gained fortune. */
    ResourceLocation MODIFIER_ID = ResourceLocation.fromNamespaceAndPath("pixelgo_minions", "specialized_tool_fortune");

    /**
     * Both tool forms pass this tier to their vanilla superclass, and attributesFor builds the
     * base modifiers from it too.
     */
    Tier TIER = Tiers.IRON;

    /** The {@link FortuneCategory} id of the crop this tool specialises in. */
    String categoryId();

    // ---- harvest count / level ------------------------------------------------------------

    /** Harvests recorded on the stack, read as an unsigned value; zero when none are stored. */
    static long harvests(ItemStack stack) {
        // Read as unsigned, so a negative stored int comes back as a large count (-1 reads as
        // 4294967295) and never below zero.
        Integer value = stack.get(FortuneItems.HARVEST_COUNT.get());
        return value == null ? 0L : Integer.toUnsignedLong(value);
    }

    static int level(ItemStack stack) {
        return ToolLevelCurve.levelForHarvests(harvests(stack));
    }

    /**
     * Adds the given harvests to the tool, saturating at {@code Integer.MAX_VALUE}, and returns
     * {@code true} when that raised its level. A no-op while tool levelling is configured off or for
     * a non-positive amount.
     */
    static boolean recordHarvest(ItemStack stack, int cropsGained) {
        // Returns before reading or writing the stack, so a disabled or non-positive harvest
        // leaves the component untouched.
        if (cropsGained <= 0 || !FortuneConfig.toolLevellingEnabled()) return false;
        long before = harvests(stack);
        int levelBefore = ToolLevelCurve.levelForHarvests(before);
        // The sum is taken in long so it cannot wrap. Capping at Integer.MAX_VALUE keeps the int
        // cast exact: 2147483600 + 100 stores 2147483647.
        long after = Math.min(before + cropsGained, Integer.MAX_VALUE);
        stack.set(FortuneItems.HARVEST_COUNT.get(), (int) after);
        // Compares levels rather than counts, so one large harvest that crosses several levels
        // still returns true once.
        return ToolLevelCurve.levelForHarvests(after) > levelBefore;
    }

    // ---- fortune -------------------------------------------------------------------------

    /** The level-gained fortune for its own crop. */
    static double fortune(ItemStack stack) {
        return ToolLevelCurve.fortuneAt(level(stack));
    }

    // ---- attributes ----------------------------------------------------------------------

    /**
     * The tool's modifiers as vanilla builds them for the given damage and attack speed, plus the
     * level fortune on its own line.
     */
    static ItemAttributeModifiers attributesFor(String categoryId, ItemStack stack, float attackDamage, float attackSpeed) {
        ItemAttributeModifiers.Builder builder = ItemAttributeModifiers.builder();
        // Vanilla's modifiers are copied into a fresh builder so the fortune entry can be appended
        // after them.
        for (ItemAttributeModifiers.Entry base : DiggerItem.createAttributes(TIER, attackDamage, attackSpeed).modifiers()) {
            builder.add(base.attribute(), base.modifier(), base.slot());
        }
        Holder<Attribute> attribute = FortuneAttributes.specialized(categoryId);
        // No fortune line is added when the category has no specialised attribute or the config
        // disables it; the vanilla modifiers stay either way.
        if (attribute != null && FortuneConfig.specializedToolsEnabled()) {
            // The fixed MODIFIER_ID and MAINHAND slot mean the fortune applies only while the tool
            // is held in the main hand.
            builder.add(attribute,
                    new AttributeModifier(MODIFIER_ID, fortune(stack), AttributeModifier.Operation.ADD_VALUE),
                    EquipmentSlotGroup.MAINHAND);
        }
        return builder.build();
    }

    // ---- tooltip -------------------------------------------------------------------------

    /** The level line, its progress to the next level, and the crop the fortune applies to. */
    static void tooltip(String categoryId, ItemStack stack, List<Component> tooltip) {
        int level = level(stack);
        long harvests = harvests(stack);

        tooltip.add(Component.translatable("tooltip.pixelgo_minions.tool.level",
                        Component.literal(String.valueOf(level)).withStyle(ChatFormatting.YELLOW),
                        Component.literal(String.valueOf(ToolLevelCurve.MAX_LEVEL)))
                .withStyle(ChatFormatting.GRAY));
        // Progress lines appear only below MAX_LEVEL. At the cap the max-level line replaces them.
        if (level < ToolLevelCurve.MAX_LEVEL) {
            // The fraction is shown as a rounded percentage, so 0.456 displays as 46%.
            tooltip.add(Component.translatable("tooltip.pixelgo_minions.tool.progress",
                            Component.literal(String.valueOf(ToolLevelCurve.harvestsToNextLevel(harvests)))
                                    .withStyle(ChatFormatting.YELLOW),
                            Component.literal(Math.round(ToolLevelCurve.progressWithinLevel(harvests) * 100f) + "%"))
                    .withStyle(ChatFormatting.DARK_GRAY));
        } else {
            tooltip.add(Component.translatable("tooltip.pixelgo_minions.tool.max_level")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }

        // The crop the tool's fortune applies to.
        tooltip.add(Component.empty());
        FortuneCategory category = FortuneCategories.byId(categoryId);
        // An id with no registered category is shown as its raw id rather than a translated name.
        Component cropName = category != null
                ? Component.translatable(category.translationKey())
                : Component.literal(categoryId);
        tooltip.add(Component.translatable("tooltip.pixelgo_minions.fortune.crop",
                        Component.literal("+" + FortuneFormat.format(fortune(stack))).withStyle(ChatFormatting.GOLD),
                        cropName.copy().withStyle(ChatFormatting.GOLD))
                .withStyle(ChatFormatting.GRAY));

        tooltip.add(Component.empty());
        tooltip.add(rarity(stack).label("tooltip.pixelgo_minions.kind.farming_tool"));
    }

    // ---- rarity --------------------------------------------------------------------------

    static SkyBlockRarity rarity(ItemStack stack) {
        return ToolLevelCurve.rarityAt(level(stack));
    }

    // ---- items ---------------------------------------------------------------------------

    /** The hoe form of a specialised tool. */
    class Hoe extends HoeItem implements SpecializedFarmingToolItem {

        private final String categoryId;

        public Hoe(String categoryId, Properties properties) {
            super(TIER, properties);
            this.categoryId = categoryId;
        }

        @Override
        public String categoryId() {
            return this.categoryId;
        }

        @Override
        public ItemAttributeModifiers getDefaultAttributeModifiers(ItemStack stack) {
            // These damage and speed values go to DiggerItem.createAttributes with TIER, not to
            // HoeItem's own attributes.
            return attributesFor(this.categoryId, stack, -2.0f, -1.0f);
        }

        @Override
        public float getDestroySpeed(ItemStack stack, BlockState state) {
            // Vanilla's speed for the block is passed in as the base that FarmingToolSpeed adjusts
            // for this category.
            return FarmingToolSpeed.specialized(this.categoryId, state, super.getDestroySpeed(stack, state));
        }

        @Override
        public Component getName(ItemStack stack) {
            return rarity(stack).style(Component.translatable(this.getDescriptionId(stack)));
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
            tooltip(this.categoryId, stack, tooltip);
        }
    }

    /** The axe form of a specialised tool. */
    class Axe extends AxeItem implements SpecializedFarmingToolItem {

        private final String categoryId;

        public Axe(String categoryId, Properties properties) {
            super(TIER, properties);
            this.categoryId = categoryId;
        }

        @Override
        public String categoryId() {
            return this.categoryId;
        }

        @Override
        public ItemAttributeModifiers getDefaultAttributeModifiers(ItemStack stack) {
            // These damage and speed values go to DiggerItem.createAttributes with TIER, not to
            // AxeItem's own attributes.
            return attributesFor(this.categoryId, stack, 5.0f, -3.1f);
        }

        @Override
        public float getDestroySpeed(ItemStack stack, BlockState state) {
            return FarmingToolSpeed.specialized(this.categoryId, state, super.getDestroySpeed(stack, state));
        }

        @Override
        public Component getName(ItemStack stack) {
            return rarity(stack).style(Component.translatable(this.getDescriptionId(stack)));
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
            tooltip(this.categoryId, stack, tooltip);
        }
    }
}
