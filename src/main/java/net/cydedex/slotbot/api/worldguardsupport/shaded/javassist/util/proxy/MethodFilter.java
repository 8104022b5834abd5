package net.cydedex.slotbot.api.worldguardsupport.shaded.javassist.util.proxy;

import java.lang.reflect.Method;

/**
 * Selects which methods of proxy classes should be overridden.
 */
public interface MethodFilter {
    /**
     * Returns true if the method is overridden. Otherwise, false. 
     *
     * @param m		a method defined in a super class.
     */
    boolean isHandled(Method m);
}
