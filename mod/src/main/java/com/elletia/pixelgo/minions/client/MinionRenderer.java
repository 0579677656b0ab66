/*
 * Renders every minion entity as a mob using MinionModel baked from its layer and one fixed
 * texture, whatever the entity's type or state.
 */
package com.elletia.pixelgo.minions.client;

import com.elletia.pixelgo.minions.PixelGOMinions;
import com.elletia.pixelgo.minions.entity.MinionEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class MinionRenderer extends MobRenderer<MinionEntity, MinionModel> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath(PixelGOMinions.MODID, "textures/entity/minion.png");

    public MinionRenderer(EntityRendererProvider.Context context) {
        // bakeLayer needs a layer definition registered for MinionModel.LAYER_LOCATION; 0.3F is
        // the shadow radius.
        super(context, new MinionModel(context.bakeLayer(MinionModel.LAYER_LOCATION)), 0.3F);
    }

    @Override
    public ResourceLocation getTextureLocation(MinionEntity entity) {
        return TEXTURE;
    }
}
