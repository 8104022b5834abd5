/*
 * Package-private class whose single method, doSwap, has an empty body.
 */
package net.cydedex.slotbot.api.worldguardsupport.shaded.javassist.util;

class Trigger {
    void doSwap() {
    }

}
