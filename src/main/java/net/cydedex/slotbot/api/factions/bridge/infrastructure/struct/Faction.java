package net.cydedex.slotbot.api.factions.bridge.infrastructure.struct;

/**
 * A faction of the factions plug-in that the bridge speaks for. Nothing here calls a member of it.
 */
public interface Faction {
}
