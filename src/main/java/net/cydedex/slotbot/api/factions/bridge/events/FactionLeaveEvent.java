/*
 * FPlayerEvent carrying a faction, an FPlayer, an optional underlying Bukkit Event and a
 * LeaveReason, the one extra field it adds.
 */
package net.cydedex.slotbot.api.factions.bridge.events;

import net.cydedex.slotbot.api.factions.bridge.events.infrastructure.FPlayerEvent;
import net.cydedex.slotbot.api.factions.bridge.infrastructure.struct.FPlayer;
import net.cydedex.slotbot.api.factions.bridge.infrastructure.struct.Faction;

import org.bukkit.event.Event;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FactionLeaveEvent extends FPlayerEvent {

    private final LeaveReason reason;

    public FactionLeaveEvent(@NotNull Faction faction, @NotNull FPlayer fplayer, @NotNull LeaveReason reason, @Nullable Event other) {
        super(faction, fplayer, other);
        this.reason = reason;
    }

    @NotNull
    public LeaveReason getReason() {
        return this.reason;
    }

    public enum LeaveReason {

        /**
         * UNKNOWN declares no variants, so its array is empty and it matches only its own name.
         */
        LEAVE("LEFT"), KICK("KICKED"), UNKNOWN;

        private final String[] variants;

        LeaveReason(@NotNull String... variants) {
            this.variants = variants;
        }

        @NotNull
        public String[] getVariants() {
            return this.variants;
        }

        /**
         * Checks each constant in declaration order, first its name and then its variants,
         * ignoring case. "kicked" gives KICK, "Leave" gives LEAVE, and anything unmatched,
         * including null, gives UNKNOWN.
         */
        public static LeaveReason fromString(String key) {
            for (LeaveReason value : values()) {
                if (value.name().equalsIgnoreCase(key)) return value;
                for (String variant : value.getVariants()) {
                    if (variant.equalsIgnoreCase(key)) {
                        return value;
                    }
                }
            }
            return UNKNOWN;
        }
    }
}
