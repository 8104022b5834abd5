package net.cydedex.slotbot.api.worldguardsupport.shaded.javassist.tools.rmi;

import java.lang.reflect.Method;

/* An exported object together with its identifier and methods.
 */
class ExportedObject {
    /**
     * A plain record pairing an exported object with its identifier and its methods.
     */
    public int identifier;
    public Object object;
    public Method[] methods;
}
