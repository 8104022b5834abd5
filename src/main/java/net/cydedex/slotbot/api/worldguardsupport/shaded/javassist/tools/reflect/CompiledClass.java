/*
 * Plain holder of three public string fields, with no behavior.
 */
package net.cydedex.slotbot.api.worldguardsupport.shaded.javassist.tools.reflect;

class CompiledClass {
    public String classname;
    public String metaobject;
    public String classobject;
}
