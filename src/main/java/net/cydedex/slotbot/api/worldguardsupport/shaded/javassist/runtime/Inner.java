/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package net.cydedex.slotbot.api.worldguardsupport.shaded.javassist.runtime;

public class Inner {
}
