package net.cydedex.slotbot.api.worldguardsupport.shaded.javassist.util.proxy;

/**
 * A proxy whose method handler can also be read.
 *
 * @see #setHandler(MethodHandler)
 * @see MethodHandler
 */
public interface ProxyObject extends Proxy {
    /**
     * Redeclared from Proxy; the only addition in this interface is getHandler.
     */
    @Override
    void setHandler(MethodHandler mi);

    /**
     * Reads the handler that was last set through setHandler.
     */
    MethodHandler getHandler();
}
