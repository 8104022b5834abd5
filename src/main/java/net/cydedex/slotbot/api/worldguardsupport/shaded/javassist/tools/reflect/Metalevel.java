package net.cydedex.slotbot.api.worldguardsupport.shaded.javassist.tools.reflect;

import javassist.tools.reflect.ClassMetaobject;
import javassist.tools.reflect.Metaobject;

/**
 * Gives access to the class metaobject and the metaobject
 * of an object.
 */
public interface Metalevel {

    /**
     * Returns the runtime class meta object of this object.
     */
    public ClassMetaobject _getClass();

    /**
     * Returns the metaobject.
     */
    public Metaobject _getMetaobject();

    /**
     * Sets the metaobject.
     */
    public void _setMetaobject(Metaobject metaobject);
}
