/*
 * Defines the minion's mesh as six boxes hung from the model root and animates only its two arms.
 * createBodyLayer builds the layer definition that gets baked under LAYER_LOCATION. The
 * constructor then looks up the arm parts by the same child names, so setupAnim can rotate them
 * each frame.
 */
package com.elletia.pixelgo.minions.client;

import com.elletia.pixelgo.minions.PixelGOMinions;
import com.elletia.pixelgo.minions.entity.MinionEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

/** A small player-shaped minion: a big head on a short body, arms swinging while it works. */
public class MinionModel extends HierarchicalModel<MinionEntity> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath(PixelGOMinions.MODID, "minion"), "main");

    private final ModelPart root;
    private final ModelPart rightArm;
    private final ModelPart leftArm;

    public MinionModel(ModelPart root) {
        this.root = root;
        // These names must match the children added in createBodyLayer, or the lookup fails when
        // the model is built.
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();
        // Model y grows downward: the head spans 4 to 12, the body 12 to 18 and the legs 18 to 24,
        // the line entity models stand on; the arms hang from 12 to 18 beside the body.
        parts.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-4.0F, -8.0F, -4.0F, 8, 8, 8), PartPose.offset(0.0F, 12.0F, 0.0F));
        parts.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-4.0F, 0.0F, -2.0F, 8, 6, 4), PartPose.offset(0.0F, 12.0F, 0.0F));
        parts.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(40, 16).addBox(-2.0F, -1.0F, -1.5F, 2, 6, 3), PartPose.offset(-4.0F, 13.0F, 0.0F));
        // mirror() flips the shared arm texture for the left side; the left leg does the same with
        // the leg texture.
        parts.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(40, 16).mirror().addBox(0.0F, -1.0F, -1.5F, 2, 6, 3), PartPose.offset(4.0F, 13.0F, 0.0F));
        parts.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(0, 16).addBox(-1.5F, 0.0F, -1.5F, 3, 6, 3), PartPose.offset(-2.0F, 18.0F, 0.0F));
        parts.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(0, 16).mirror().addBox(-1.5F, 0.0F, -1.5F, 3, 6, 3), PartPose.offset(2.0F, 18.0F, 0.0F));
        return LayerDefinition.create(mesh, 64, 32);
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(MinionEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // The swing depends only on ageInTicks, so it runs whether or not the minion moves: 0.6
        // radians at peak, one full cycle every 2π/0.3 ≈ 21 ticks, with the two arms in opposite
        // phase.
        float swing = (float) Math.sin(ageInTicks * 0.3F) * 0.6F;
        rightArm.xRot = swing;
        leftArm.xRot = -swing;
    }
}
