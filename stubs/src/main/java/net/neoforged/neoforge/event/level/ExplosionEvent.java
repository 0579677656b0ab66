// Stand-in for NeoForge 21.1: explosion events; Detonate lets listeners remove affected blocks and entities.
package net.neoforged.neoforge.event.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public abstract class ExplosionEvent extends Event {
    private final Level level;
    private final Explosion explosion;

    /**
     * No getExplosion here, unlike NeoForge's ExplosionEvent.
     */
    protected ExplosionEvent(Level level, Explosion explosion) {
        this.level = level;
        this.explosion = explosion;
    }

    public Level getLevel() {
        return level;
    }

    public static class Detonate extends ExplosionEvent {
        private final List<Entity> entityList;

        public Detonate(Level level, Explosion explosion, List<Entity> entityList) {
            super(level, explosion);
            this.entityList = entityList;
        }

        public List<BlockPos> getAffectedBlocks() {
            return super.explosion.getToBlow();
        }

        public List<Entity> getAffectedEntities() {
            return entityList;
        }
    }
}
