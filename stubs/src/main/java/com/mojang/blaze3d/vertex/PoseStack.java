// Stand-in for Minecraft 1.21.1 (com.mojang.blaze3d): the render transform stack; rendering is a no-op here.
package com.mojang.blaze3d.vertex;

public class PoseStack {

    /**
     * Both methods do nothing here; Minecraft's change the top pose.
     */
    public void translate(double x, double y, double z) {
    }

    public void scale(float x, float y, float z) {
    }
}
