package net.cydedex.slotbot.api.worldguardsupport.shaded.javassist.tools.rmi;

/**
 * This interface provides a method that returns the value of the
 * identifier field.  It is implemented by proxies.
 */
public interface Proxy {
    /**
     * Returns the identifier of the remote object that this proxy stands for.
     */
    int _getObjectId();
}
