// Stand-in for Mojang's PoseStack (no renderer runs here): keeps the 2D translation and scale so recorded draws
// land where they would on screen; rotations do not move a point's recorded position.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();
    /**
     * x, y offset and scale only; z is dropped, unlike Mojang's matrix.
     */
    private float[] pose = { 0, 0, 1, 1 };

    /** pushPose */
    public void m_85836_() { stack.push(pose.clone()); }
    /** popPose */
    public void m_85849_() { pose = stack.pop(); }
    /** translate */
    public void m_252880_(float x, float y, float z) { pose[0] += x * pose[2]; pose[1] += y * pose[3]; }
    /** scale */
    public void m_85841_(float x, float y, float z) { pose[2] *= x; pose[3] *= y; }
    /** mulPose */
    public void m_252781_(Quaternionf rotation) {}

    public int x(double x) { return Math.round((float) (pose[0] + x * pose[2])); }
    public int y(double y) { return Math.round((float) (pose[1] + y * pose[3])); }
}
