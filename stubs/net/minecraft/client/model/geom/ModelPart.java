// Stand-in for Minecraft's ModelPart, client only and bare.
package net.minecraft.client.model.geom;

public class ModelPart {
}
