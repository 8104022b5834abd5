/*
 * Subclass of CannotCompileException that only passes its message string to the superclass
 * constructor.
 */
package net.cydedex.slotbot.api.worldguardsupport.shaded.javassist.tools.reflect;

import javassist.CannotCompileException;

public class CannotReflectException extends CannotCompileException {
    private static final long serialVersionUID = 1L;

    public CannotReflectException(String s) {
        super(s);
    }
}
