package com.elletia.pixelgo.minions.item;

import com.elletia.pixelgo.minions.PixelGOMinions;
import com.elletia.pixelgo.minions.config.MinionConfig;
import com.elletia.pixelgo.minions.entity.MinionEntity;
import com.elletia.pixelgo.minions.minion.MinionType;
import com.elletia.pixelgo.minions.minion.MinionTypes;
import com.elletia.pixelgo.minions.minion.SkyBlockRarity;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/** The spawner item for one minion type.
 *
 * <p>Which type a spawner produces is fixed when its item is registered. The tier is read back from the stack, carried
 * in the item's custom data under {@value #TIER_TAG}, and decides the minion's rarity shown in the name.
 *
 * <p>Using a spawner on a block places the minion in the block next to the clicked face.
 */
public class MinionSpawnerItem extends Item {

    public static final String TIER_TAG = "MinionTier";

    private final String minionType;

    public MinionSpawnerItem(Properties properties, String minionType) {
        // The stack size is forced to 1 whatever the given properties say, so every spawner
        // carries its own tier.
        super(properties.stacksTo(1));
        this.minionType = minionType;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        Player player = context.getPlayer();
        // The client only reports success; the minion is created on the server alone.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }

        // The minion goes into the block adjacent to the clicked face, centred on x and z and
        // standing on the block's floor.
        BlockPos spawnPos = context.getClickedPos().relative(context.getClickedFace());
        MinionEntity minion = new MinionEntity(PixelGOMinions.MINION_ENTITY.get(), level);
        minion.setPos(spawnPos.getX() + 0.5D, spawnPos.getY(), spawnPos.getZ() + 0.5D);
        minion.setMinionType(minionType);
        minion.setTier(readTier(context.getItemInHand()));
        level.addFreshEntity(minion);

        // A use with no player still consumes the spawner; only a creative player keeps it.
        if (player == null || !player.isCreative()) {
            context.getItemInHand().shrink(1);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public Component getName(ItemStack stack) {
        int tier = readTier(stack);
        return SkyBlockRarity.forTier(tier)
                .style(Component.translatable(getDescriptionId(stack))
                        .append(" ")
                        .append(Component.literal(MinionEntity.toRoman(tier))));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        MinionType type = MinionTypes.byId(minionType);
        int tier = readTier(stack);

        tooltip.add(Component.translatable("tooltip.pixelgo_minions.category." + type.category())
                .withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.empty());
        tooltip.add(Component.translatable("tooltip.pixelgo_minions.produces", dropList(type))
                .withStyle(ChatFormatting.GRAY));
        // Storage is shown in items, at 64 per slot; 3 slots show 192.
        tooltip.add(Component.translatable("tooltip.pixelgo_minions.storage", text(type.storageSlotsAt(tier) * 64))
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.pixelgo_minions.speed",
                        text(String.format(Locale.ROOT, "%.1f", secondsPerResource(type, tier))))
                .withStyle(ChatFormatting.GRAY));
        if (MinionConfig.areaEnabled()) {
            // The radius reaches out on both sides of the minion, so a radius of 2 shows an area
            // of 5 by 5.
            int diameter = MinionConfig.areaRadius() * 2 + 1;
            tooltip.add(Component.translatable("tooltip.pixelgo_minions.area", diameter, diameter)
                    .withStyle(ChatFormatting.GRAY));
        }
        // The max-tier hint appears only below the type's max tier.
        if (tier < type.maxTier()) {
            tooltip.add(Component.translatable("tooltip.pixelgo_minions.max_tier",
                            MinionEntity.toRoman(type.maxTier()))
                    .withStyle(ChatFormatting.DARK_GRAY));
        }

        tooltip.add(Component.empty());
        tooltip.add(SkyBlockRarity.forTier(tier).label());
    }

    /** Seconds a minion of this tier takes per resource: its action cooldown times the actions one resource needs. */
    private static double secondsPerResource(MinionType type, int tier) {
        // For example, a 2.5-second cooldown at 2 actions per resource shows "5.0".
        return MinionConfig.cooldownSeconds(type, tier) * MinionConfig.actionsPerResource();
    }

    /** How many drops the tooltip names before summing up the rest. */
    private static final int MAX_LISTED_DROPS = 4;

    /** The drops of a minion type as one line, e.g. "1-3 Coal, Stone".
     *
     * <p>Drops whose item does not resolve are skipped; past {@link #MAX_LISTED_DROPS} names, the remaining drops are
     * only counted.
     */
    private static Component dropList(MinionType type) {
        List<String> drops = type.drops();
        MutableComponent line = Component.empty();
        int listed = 0;
        for (String drop : drops) {
            // This check runs before the next drop is resolved. The summary appears only when
            // another entry follows the fourth name, and its count is the list size minus the
            // names listed.
            if (listed >= MAX_LISTED_DROPS) {
                line.append(Component.translatable("tooltip.pixelgo_minions.more_drops",
                        drops.size() - listed));
                break;
            }
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(drop));
            // An id that does not resolve comes back as air and is left out without taking a place
            // in the list.
            if (item == Items.AIR) {
                continue;
            }
            if (listed > 0) {
                line.append(", ");
            }
            Component name = new ItemStack(item).getHoverName();
            /* Only the first name carries the amount per harvest. */
            line.append(listed == 0
                    ? Component.translatable("tooltip.pixelgo_minions.drop_amount",
                    text(perHarvest(type)), name)
                    : name);
            listed++;
        }
        return line;
    }

    /**
     * How much one harvest yields, e.g. "1" or "1-3".
     */
    public static String perHarvest(MinionType type) {
        int min = MinionConfig.itemsPerHarvestMin(type);
        int max = MinionConfig.itemsPerHarvestMax(type);
        // Equal bounds print a single number; bounds of 1 and 3 print "1-3".
        return min == max ? String.valueOf(min) : min + "-" + max;
    }

    private static Component text(Object value) {
        return Component.literal(String.valueOf(value)).withStyle(ChatFormatting.WHITE);
    }

    /**
     * A stack without custom data, or with a tier of 0 or below, reads as tier 1. A missing key
     * also reads as 0. There is no upper bound here.
     */
    public static int readTier(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return 1;
        }
        int tier = data.copyTag().getInt(TIER_TAG);
        return tier <= 0 ? 1 : tier;
    }

    public String getMinionType() {
        return minionType;
    }
}
