package net.cydedex.slotbot.api.worldguardsupport.shaded.javassist;

import javassist.CtField;

/**
 * A chain of field declarations including a field initializer.
 */
class FieldInitLink {
    /**
     * A singly linked chain of fields with their initializers; next stays null until another link
     * is attached.
     */
    FieldInitLink next = null;
    CtField field;
    CtField.Initializer init;

    FieldInitLink(CtField f, CtField.Initializer i) {
        field = f;
        init = i;
    }
}
