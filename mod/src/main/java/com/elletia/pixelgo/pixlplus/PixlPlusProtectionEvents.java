/*
 * Each handler passes the event's level and position to one shared check. When that check passes,
 * the handler cancels the event, turns off griefing, or filters blocks and entities out of an
 * explosion.
 */
package com.elletia.pixelgo.pixlplus;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityMobGriefingEvent;
import net.neoforged.neoforge.event.entity.living.LivingDestroyBlockEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

/**
 * Protects the area within a horizontal radius of the overworld spawn from block breaking and
 * placing, farmland trampling, fluid placement, mob griefing and explosion damage.
 */
@EventBusSubscriber(modid = "pixlplus")
public final class PixlPlusProtectionEvents {
	/**
	 * The radius is inclusive and measured only along the X and Z axes, so the zone is a vertical
	 * cylinder covering all heights.
	 */
	private static final int SPAWN_VILLAGE_RADIUS = 64;
	private static final int SPAWN_VILLAGE_RADIUS_SQUARED = SPAWN_VILLAGE_RADIUS * SPAWN_VILLAGE_RADIUS;

	private PixlPlusProtectionEvents() {
	}

	@SubscribeEvent
	public static void onBlockBreak(BlockEvent.BreakEvent event) {
		if (isProtected(event.getLevel(), event.getPos())) {
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
		if (isProtected(event.getLevel(), event.getPos())) {
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void onFarmlandTrample(BlockEvent.FarmlandTrampleEvent event) {
		if (isProtected(event.getLevel(), event.getPos())) {
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void onFluidPlace(BlockEvent.FluidPlaceBlockEvent event) {
		if (isProtected(event.getLevel(), event.getPos())) {
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void onLivingDestroyBlock(LivingDestroyBlockEvent event) {
		// Uses the entity's level together with the target block's position.
		if (isProtected(event.getEntity().level(), event.getPos())) {
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void onMobGriefing(EntityMobGriefingEvent event) {
		// Checks where the mob stands, not the block it would change.
		if (isProtected(event.getEntity().level(), event.getEntity().blockPosition())) {
			event.setCanGrief(false);
		}
	}

	@SubscribeEvent
	public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
		// Explosions still go off; only protected blocks and entities are dropped from the
		// affected lists, so the explosion does not damage them.
		event.getAffectedBlocks().removeIf(pos -> isProtected(event.getLevel(), pos));
		event.getAffectedEntities().removeIf(entity -> isProtected(entity.level(), entity.blockPosition()));
	}

	private static boolean isProtected(LevelAccessor levelAccessor, BlockPos pos) {
		// Anything other than a server-side overworld Level, such as a client level or another
		// dimension, is never protected.
		if (!(levelAccessor instanceof net.minecraft.world.level.Level level) || level.isClientSide()
				|| level.dimension() != net.minecraft.world.level.Level.OVERWORLD) {
			return false;
		}

		BlockPos spawn = level.getSharedSpawnPos();
		int dx = pos.getX() - spawn.getX();
		int dz = pos.getZ() - spawn.getZ();
		// Comparing squared distances avoids a square root, e.g. dx 40 and dz 50 give 1600 + 2500
		// = 4100, above 4096, so that block is outside; dx 64 and dz 0 give exactly 4096, which is
		// inside.
		return dx * dx + dz * dz <= SPAWN_VILLAGE_RADIUS_SQUARED;
	}
}
