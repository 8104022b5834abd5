package net.cydedex.slotbot.api.worldguardsupport.shaded.javassist.util.proxy;

import java.lang.reflect.Method;

/**
 * The method handler attached to proxy objects.
 */
public interface MethodHandler {
    /**
     * An invoked method is dispatched to this method.
     *
     * @param self      the proxy object the method is invoked on.
     * @param thisMethod        the method that was called.
     * @param proceed      the method that should be called by this
     *                  handler method.
     * @param args      the arguments of the called method.
     * @return the value returned by this method.
     */
    public Object invoke(Object self, Method thisMethod, Method proceed, Object[] args)
    throws Throwable;
}
