// Stand-in for Minecraft 1.21.1 (net.minecraft): the vanilla tool materials the project uses.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    STONE(4.0F, 1.0F),
    IRON(6.0F, 2.0F),
    DIAMOND(8.0F, 3.0F),
    NETHERITE(9.0F, 4.0F);

    private final float speed;
    private final float damage;

    Tiers(float speed, float damage) {
        this.speed = speed;
        this.damage = damage;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public float getAttackDamageBonus() {
        return damage;
    }
}
