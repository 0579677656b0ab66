/*
 * Runs server-side player hooks for the bag. Every fifth tick, a player with at least one party
 * Pokémon gets a bag if missing and has applicable items deposited into it. Once per player, that
 * player also receives starter Poké Balls and welcome messages. Across death, DEATH_BAGS carries a
 * copy of the bag keyed by player UUID: the death and drops handlers write it, and the drops
 * handler also pulls bag drops and stashes storable drops into that copy. The clone handler then
 * takes the copy out and re-equips it on the respawned player.
 */
package com.elletia.pixelgo.pixlplus;

import com.elletia.pixelgo.Backpack;
import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;

import io.wispforest.accessories.api.AccessoriesCapability;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "pixlplus")
public final class PixlPlusPlayerEvents {
	private static final String STARTER_BAG_TAG = "pixlplus_starter_bag_given";
	/**
	 * Map from player UUID to the bag copy to restore at respawn; entries are removed only by
	 * onPlayerClone.
	 */
	private static final Map<UUID, ItemStack> DEATH_BAGS = new ConcurrentHashMap<>();

	private PixlPlusPlayerEvents() {
	}

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		// Runs on every fifth tick of a server player, e.g. tickCount 10 and 15 but not 12.
		if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 5 != 0) {
			return;
		}

		if (!hasPokemon(player)) {
			return;
		}

		if (!hasBag(player)) {
			ensureBag(player);
		}

		ItemStack bag = findBag(player);
		if (!bag.isEmpty()) {
			PixlPlusBagOrganizer.depositApplicableItems(bag, player);
		}

		// The entity tag marks the one-time grant; it is added right after the balls are given, so
		// later ticks skip this block.
		if (!player.getTags().contains(STARTER_BAG_TAG)) {
			giveStarterPokeballs(player, bag);
			player.addTag(STARTER_BAG_TAG);
			player.sendSystemMessage(Component.literal("Welcome to Casualmon! Your PixlPlus Bag is on your back with 5 Poké Balls inside. Press Shift+E to open it.")
					.withStyle(ChatFormatting.AQUA));
			player.sendSystemMessage(Component.literal("Rules: be respectful, no griefing or stealing, no cheating/exploits, keep builds appropriate, and do not damage the protected spawn village.")
					.withStyle(ChatFormatting.YELLOW));
		}
	}

	@SubscribeEvent
	public static void onPlayerDeath(LivingDeathEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}

		// With no bag present, a fresh empty bag collects the deposits; it is not given to the
		// player, and only its copy is stored.
		ItemStack bag = findBag(player);
		if (bag.isEmpty()) {
			bag = new ItemStack(Backpack.BAG.get());
		}

		PixlPlusBagOrganizer.depositApplicableItems(bag, player);
		DEATH_BAGS.put(player.getUUID(), bag.copy());
	}

	@SubscribeEvent
	public static void onPlayerDrops(LivingDropsEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}

		// Records the current bag first; any bag found among the drops then overrides it, since
		// the later put wins.
		ItemStack bag = findBag(player);
		if (!bag.isEmpty()) {
			DEATH_BAGS.put(player.getUUID(), bag.copy());
		}

		Collection<ItemEntity> drops = event.getDrops();
		// Bag items are pulled out of the drops so they do not land on the ground; only the last
		// one's copy is kept.
		drops.removeIf(entity -> {
			ItemStack dropped = entity.getItem();
			if (dropped.getItem() instanceof PixlPlusBagItem) {
				DEATH_BAGS.put(player.getUUID(), dropped.copy());
				return true;
			}
			return false;
		});

		// When an entry exists, finalBag is the stored object itself, so stashing into it also
		// changes the map entry until a copy replaces it.
		ItemStack savedBag = DEATH_BAGS.getOrDefault(player.getUUID(), bag);
		if (savedBag.isEmpty()) {
			savedBag = new ItemStack(Backpack.BAG.get());
		}
		ItemStack finalBag = savedBag;

		drops.removeIf(entity -> {
			ItemStack dropped = entity.getItem();
			if (!PixlPlusBagOrganizer.isStorableInBag(dropped)) {
				return false;
			}
			// A partial stash shrinks the ground item to the remainder, e.g. 10 dropped and 4
			// returned leaves 4 on the ground and 6 in the bag; a full stash removes the drop, and
			// an unchanged count leaves it alone.
			ItemStack remainder = PixlPlusBagOrganizer.stashApplicableItem(finalBag, dropped);
			if (remainder.getCount() != dropped.getCount()) {
				DEATH_BAGS.put(player.getUUID(), finalBag.copy());
				if (remainder.isEmpty()) {
					return true;
				}
				entity.setItem(remainder);
			}
			return false;
		});

		if (!finalBag.isEmpty()) {
			DEATH_BAGS.put(player.getUUID(), finalBag.copy());
		}
	}

	@SubscribeEvent
	public static void onPlayerClone(PlayerEvent.Clone event) {
		// Only clones caused by death restore the bag; returning from another dimension is
		// skipped.
		if (!event.isWasDeath() || !(event.getEntity() instanceof ServerPlayer newPlayer)) {
			return;
		}

		ItemStack bag = DEATH_BAGS.remove(newPlayer.getUUID());
		// Falls back to the bag still on the old player entity when no saved copy exists.
		if (bag == null || bag.isEmpty()) {
			bag = findBag(event.getOriginal());
		}

		if (!bag.isEmpty()) {
			// Existing bags are cleared first, so the player ends up with the restored copy rather
			// than a second bag.
			removeBags(newPlayer);
			equipOrAddBag(newPlayer, bag.copy());
		}
	}

	private static boolean hasPokemon(ServerPlayer player) {
		PlayerPartyStorage party = StorageProxy.getPartyNow(player);
		return party != null && !party.getTeam().isEmpty();
	}

	private static void ensureBag(ServerPlayer player) {
		if (hasBag(player)) {
			return;
		}
		equipOrAddBag(player, new ItemStack(Backpack.BAG.get()));
	}

	private static void giveStarterPokeballs(ServerPlayer player, ItemStack bag) {
		// Five Poké Balls go into the bag, and whatever does not fit is added to the player
		// inventory.
		Item pokeball = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("pixelmon", "poke_ball"));
		ItemStack remainder = PixlPlusBagOrganizer.stashApplicableItem(bag, new ItemStack(pokeball, 5));
		if (!remainder.isEmpty()) {
			player.getInventory().add(remainder);
		}
	}

	private static void equipOrAddBag(ServerPlayer player, ItemStack bag) {
		AccessoriesCapability capability = AccessoriesCapability.get(player);
		// Tries the accessory slot first; if the player still has no bag afterwards, the bag goes
		// into the inventory.
		if (capability != null) {
			capability.attemptToEquipAccessory(bag);
			if (hasBag(player)) {
				return;
			}
		}
		player.getInventory().add(bag);
	}

	private static void removeBags(ServerPlayer player) {
		AccessoriesCapability capability = AccessoriesCapability.get(player);
		if (capability != null) {
			// Clears only the first equipped bag in accessories, but every bag in the inventory.
			var reference = capability.getFirstEquipped(stack -> stack.getItem() instanceof PixlPlusBagItem);
			if (reference != null) {
				reference.reference().setStack(ItemStack.EMPTY);
			}
		}

		for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
			if (player.getInventory().getItem(i).getItem() instanceof PixlPlusBagItem) {
				player.getInventory().setItem(i, ItemStack.EMPTY);
			}
		}
		player.getInventory().setChanged();
	}

	private static ItemStack findBag(Player player) {
		// Prefers an equipped accessory bag, then the first inventory slot holding one, and
		// otherwise returns an empty stack.
		AccessoriesCapability capability = AccessoriesCapability.get(player);
		if (capability != null) {
			var reference = capability.getFirstEquipped(stack -> stack.getItem() instanceof PixlPlusBagItem);
			if (reference != null && reference.stack().getItem() instanceof PixlPlusBagItem) {
				return reference.stack();
			}
		}

		for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
			ItemStack stack = player.getInventory().getItem(i);
			if (stack.getItem() instanceof PixlPlusBagItem) {
				return stack;
			}
		}
		return ItemStack.EMPTY;
	}

	private static boolean hasBag(ServerPlayer player) {
		AccessoriesCapability capability = AccessoriesCapability.get(player);
		if (capability != null && capability.isEquipped(stack -> stack.getItem() instanceof PixlPlusBagItem)) {
			return true;
		}

		for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
			if (player.getInventory().getItem(i).getItem() instanceof PixlPlusBagItem) {
				return true;
			}
		}
		return false;
	}
}
