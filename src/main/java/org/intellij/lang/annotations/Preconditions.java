package org.intellij.lang.annotations;

/**
 * The start-up checks of SlotBot. A null here means a broken server or plugin.yml, so it fails at
 * once rather than later.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static void notNull(Object object) {
        if (object == null) {
            throw new NullPointerException();
        }
    }
}
