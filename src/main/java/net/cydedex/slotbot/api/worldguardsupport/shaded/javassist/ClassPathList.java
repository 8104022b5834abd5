/*
 * Singly linked node pairing one ClassPath entry with the next node.
 */
package net.cydedex.slotbot.api.worldguardsupport.shaded.javassist;

final class ClassPathList {
    ClassPathList next;
    ClassPath path;

    ClassPathList(ClassPath p, ClassPathList n) {
        next = n;
        path = p;
    }
}
