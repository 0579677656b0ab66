/*
 * Supplies the Jade look-at panel for minion entities in two halves joined by one CompoundTag. On
 * the server, appendServerData reads the countdown, progress, stored count, merged storage
 * contents and installed upgrades from the minion and writes them under the key constants below.
 * On the client, appendTooltip reads that tag back through accessor.getServerData() and renders a
 * category line, produce icons, the state or a progress bar, storage, fuel, upgrades and contents.
 * Category, drops, state, fuel and slot count come straight from the client-side entity, so only
 * the tagged values depend on the server sync.
 */
package com.elletia.pixelgo.minions.compat.jade;

import com.elletia.pixelgo.minions.config.MinionConfig;
import com.elletia.pixelgo.minions.entity.MinionEntity;
import com.elletia.pixelgo.minions.minion.Compaction;
import com.elletia.pixelgo.minions.minion.MinionFuel;
import com.elletia.pixelgo.minions.minion.MinionType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.BoxStyle;
import snownee.jade.api.ui.IElementHelper;

/**
 * Jade entity provider for minions: the server half gathers the next-resource countdown, the stored
 * item count, installed upgrades and the storage contents; the client half renders them.
 */
public enum MinionInfoProvider implements IEntityComponentProvider, IServerDataProvider<EntityAccessor> {
    /**
     * One shared instance is registered as both the entity data provider and the client component,
     * so both halves report the single UID below.
     */
    INSTANCE;

    public static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("pixelgo_minions", "minion");

    /**
     * Keys of the synced tag. appendServerData writes exactly these and the append methods read
     * them back, so renaming a key on one side only makes that value disappear from the panel.
     */
    private static final String NEXT_TICKS = "NextTicks";
    private static final String PROGRESS = "Progress";
    private static final String STORED = "Stored";
    private static final String CONTENTS = "Contents";
    private static final String UPGRADES = "Upgrades";
    private static final String ITEM_ID = "Id";
    private static final String ITEM_COUNT = "Count";

    /**
     * Caps on the number of icons per row; anything past them is summarised as a "more" count.
     */
    private static final int MAX_LISTED_DROPS = 6;
    private static final int MAX_LISTED_CONTENTS = 6;
    /**
     * ARGB value with a fully opaque alpha, used as the fill colour of the countdown bar.
     */
    private static final int PROGRESS_COLOR = 0xFF4CAF50;

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    @Override
    public void appendServerData(CompoundTag data, EntityAccessor accessor) {
        // Any other entity gets no data written, and appendTooltip returns early on the same
        // check.
        if (!(accessor.getEntity() instanceof MinionEntity minion)) return;
        data.putInt(NEXT_TICKS, minion.ticksUntilNextResource());
        data.putFloat(PROGRESS, minion.resourceProgress());
        data.putInt(STORED, minion.getStoredItemCount());
        data.put(CONTENTS, storageContents(minion));
        data.put(UPGRADES, upgrades(minion));
    }

    /** Stored items merged by compacted id, in first-seen order so the panel does not reshuffle. */
    private static ListTag storageContents(MinionEntity minion) {
        // LinkedHashMap keeps insertion order. For example, slots holding 64 and 10 of items with
        // the same Compaction id become one entry with a count of 74, placed where that id first
        // appeared.
        Map<String, Integer> totals = new LinkedHashMap<>();
        Container storage = minion.getStorage();
        for (int slot = 0; slot < minion.getStorageSlots(); slot++) {
            ItemStack stored = storage.getItem(slot);
            // Empty slots are skipped, so they never produce an entry.
            if (!stored.isEmpty()) totals.merge(Compaction.id(stored), stored.getCount(), Integer::sum);
        }

        ListTag entries = new ListTag();
        totals.forEach((id, count) -> {
            CompoundTag entry = new CompoundTag();
            entry.putString(ITEM_ID, id);
            entry.putInt(ITEM_COUNT, count);
            entries.add(entry);
        });
        return entries;
    }

    private static ListTag upgrades(MinionEntity minion) {
        ListTag installed = new ListTag();
        Container equipment = minion.getEquipment();
        // Equipment slots 2 and 3 hold the upgrades.
        for (int slot : new int[]{MinionEntity.EQUIP_UPGRADE_1, MinionEntity.EQUIP_UPGRADE_2}) {
            ItemStack upgrade = equipment.getItem(slot);
            // Upgrades are sent as plain id strings. The client turns them back into stacks with
            // Compaction.stackOf and skips any that resolve empty.
            if (!upgrade.isEmpty()) installed.add(StringTag.valueOf(Compaction.id(upgrade)));
        }
        return installed;
    }

    @Override
    public void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config) {
        if (!(accessor.getEntity() instanceof MinionEntity minion)) return;
        CompoundTag data = accessor.getServerData();
        MinionType type = minion.definition();

        // Lines appear in this order. Each helper adds its own header line before appending icons,
        // because every append call attaches to the last added line.
        tooltip.add(Component.translatable("tooltip.pixelgo_minions.category." + type.category())
                .withStyle(ChatFormatting.DARK_GRAY));

        appendProduces(tooltip, type);
        appendState(tooltip, minion, data);
        appendStorage(tooltip, minion, data);
        appendFuel(tooltip, minion);
        appendUpgrades(tooltip, data);
        appendContents(tooltip, data);
    }

    /** What this minion produces, capped at a few icons plus a "more" count. */
    private static void appendProduces(ITooltip tooltip, MinionType type) {
        IElementHelper helper = IElementHelper.get();
        tooltip.add(Component.translatable("jade.pixelgo_minions.produces").withStyle(ChatFormatting.GRAY));
        // listed counts only drops that resolved to a stack. Unresolved ones are skipped and do
        // not use up the cap.
        int listed = 0;
        for (String drop : type.drops()) {
            if (listed >= MAX_LISTED_DROPS) break;
            ItemStack dropStack = Compaction.stackOf(drop);
            if (!dropStack.isEmpty()) {
                tooltip.append(helper.smallItem(dropStack));
                listed++;
            }
        }
        // For example, 8 drops with 6 shown add a "more" of 2. Unresolved drops are also included
        // in this remainder.
        if (type.drops().size() > listed) {
            tooltip.append(Component.translatable("jade.pixelgo_minions.more", type.drops().size() - listed)
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    /**
     * Blocking states (storage full, no space) are shown as red lines; otherwise a progress bar
     * counts down to the next resource.
     */
    private static void appendState(ITooltip tooltip, MinionEntity minion, CompoundTag data) {
        int state = minion.getMinionState();
        // A blocking state replaces the progress bar entirely, which is why each branch returns
        // early.
        if (state == MinionEntity.STATE_STORAGE_FULL) {
            tooltip.add(Component.translatable("gui.pixelgo_minions.state.storage_full")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        if (state == MinionEntity.STATE_NO_SPACE) {
            // Edge length of the work area: a radius of 2 gives 5, shown as 5 by 5.
            int side = MinionConfig.areaRadius() * 2 + 1;
            tooltip.add(Component.translatable("gui.pixelgo_minions.state.no_space", side, side)
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // When the synced tag lacks the key, the bar is skipped instead of being drawn from a
        // default of 0.
        if (!data.contains(NEXT_TICKS)) return;
        // Ticks are divided by 20 per second, so 130 ticks shows 6.5.
        Component next = Component.translatable("jade.pixelgo_minions.next_resource",
                formatSeconds(data.getInt(NEXT_TICKS) / 20.0D));
        tooltip.add(IElementHelper.get().progress(data.getFloat(PROGRESS), next,
                IElementHelper.get().progressStyle().color(PROGRESS_COLOR),
                BoxStyle.getNestedBox(), true));
    }

    /** Stored count against a capacity of storage slots x 64. */
    private static void appendStorage(ITooltip tooltip, MinionEntity minion, CompoundTag data) {
        if (!data.contains(STORED)) return;
        // Capacity assumes 64 items per slot, so 9 slots give a limit of 576. The stored count
        // comes from the tag, but the slot count is read from the client entity.
        tooltip.add(Component.translatable("jade.pixelgo_minions.storage",
                        data.getInt(STORED), minion.getStorageSlots() * 64)
                .withStyle(ChatFormatting.GRAY));
    }

    private static void appendFuel(ITooltip tooltip, MinionEntity minion) {
        int remaining = minion.getFuelTicks();
        // Zero fuel ticks means no fuel. A negative value is shown below as endless fuel with no
        // duration.
        if (remaining == 0) {
            tooltip.add(Component.translatable("jade.pixelgo_minions.no_fuel").withStyle(ChatFormatting.DARK_GRAY));
            return;
        }
        // The boost is a fraction, so 0.25 rounds to 25 percent.
        int boostPercent = Math.round(minion.getFuelBoost() * 100);
        Component line = remaining < 0
                ? Component.translatable("jade.pixelgo_minions.fuel_endless", boostPercent)
                : Component.translatable("jade.pixelgo_minions.fuel",
                        boostPercent, MinionFuel.formatDuration(remaining));
        // copy() returns a mutable component, which lets the style be applied to a line typed as
        // Component.
        tooltip.add(line.copy().withStyle(ChatFormatting.GRAY));
    }

    private static void appendUpgrades(ITooltip tooltip, CompoundTag data) {
        // Asking for a string list returns an empty list when the key is missing, so no header is
        // drawn then.
        ListTag upgrades = data.getList(UPGRADES, Tag.TAG_STRING);
        if (upgrades.isEmpty()) return;
        IElementHelper helper = IElementHelper.get();
        tooltip.add(Component.translatable("jade.pixelgo_minions.upgrades").withStyle(ChatFormatting.GRAY));
        for (int i = 0; i < upgrades.size(); i++) {
            ItemStack upgrade = Compaction.stackOf(upgrades.getString(i));
            if (!upgrade.isEmpty()) tooltip.append(helper.smallItem(upgrade));
        }
    }

    private static void appendContents(ITooltip tooltip, CompoundTag data) {
        ListTag contents = data.getList(CONTENTS, Tag.TAG_COMPOUND);
        if (contents.isEmpty()) return;
        IElementHelper helper = IElementHelper.get();
        tooltip.add(Component.translatable("jade.pixelgo_minions.contents").withStyle(ChatFormatting.GRAY));
        int listed = 0;
        // Stops after 6 shown icons. Entries whose id no longer resolves are skipped without
        // counting toward the cap.
        for (int i = 0; i < contents.size() && listed < MAX_LISTED_CONTENTS; i++) {
            CompoundTag entry = contents.getCompound(i);
            ItemStack item = Compaction.stackOf(entry.getString(ITEM_ID));
            if (item.isEmpty()) continue;
            // Drawn at 0.75 scale with the merged count as its overlay text, a number that can
            // exceed 64.
            tooltip.append(helper.item(item, 0.75F, String.valueOf(entry.getInt(ITEM_COUNT))));
            listed++;
        }
        // Counts every entry not shown, including unresolved ones, so 9 entries with 6 shown give
        // 3.
        int overflow = contents.size() - listed;
        if (overflow > 0) {
            tooltip.append(Component.translatable("jade.pixelgo_minions.more", overflow)
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    /** One decimal, locale-independent. */
    private static String formatSeconds(double seconds) {
        // Locale.ROOT forces a dot as the decimal separator whatever the client's locale is.
        return String.format(Locale.ROOT, "%.1f", seconds);
    }
}
