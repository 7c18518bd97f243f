// Stand-in for Forge's RegisterEvent: the moment deferred registers fill their entries.
package net.minecraftforge.registries;

public class RegisterEvent {
}
