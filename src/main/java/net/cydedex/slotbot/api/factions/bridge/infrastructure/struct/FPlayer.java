package net.cydedex.slotbot.api.factions.bridge.infrastructure.struct;

/**
 * A player as the factions plug-in that the bridge speaks for sees them. Nothing here calls a
 * member of it.
 */
public interface FPlayer {
}
