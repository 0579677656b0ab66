// Stand-in for NeoForge 21.1: asks whether a mob may change blocks; starts from the mobGriefing rule (on).
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class EntityMobGriefingEvent extends EntityEvent {
    /**
     * Starts true whatever the level's rule; NeoForge reads mobGriefing from the level.
     */
    private boolean canGrief = true;

    public EntityMobGriefingEvent(Level level, Entity entity) {
        super(entity);
    }

    public boolean getCanGrief() {
        return canGrief;
    }

    public void setCanGrief(boolean canGrief) {
        this.canGrief = canGrief;
    }
}
