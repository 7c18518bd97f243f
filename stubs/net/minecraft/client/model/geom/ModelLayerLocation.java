// Stand-in for Minecraft's ModelLayerLocation, client only and bare.
package net.minecraft.client.model.geom;

public class ModelLayerLocation {
}
