package net.cydedex.slotbot.api.worldguardsupport.shaded.javassist.util.proxy;

/**
 * An interface that allows to set/get method handler.
 * It is internally implemented by proxies.
 */
public interface Proxy {
    /**
     * Sets the method handler attached to the proxy object.
     */
    void setHandler(MethodHandler mi);
}
