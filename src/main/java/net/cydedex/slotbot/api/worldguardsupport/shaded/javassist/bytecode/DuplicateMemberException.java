package net.cydedex.slotbot.api.worldguardsupport.shaded.javassist.bytecode;

import javassist.CannotCompileException;

/**
 * Thrown if two or more fields and/or methods with the same signature
 * are found in a class file.
 */
public class DuplicateMemberException extends CannotCompileException {
    /**
     * Thrown for repeated members; it extends CannotCompileException, so existing handlers for
     * that exception also catch it.
     */
    private static final long serialVersionUID = 1L;

    public DuplicateMemberException(String msg) {
        super(msg);
    }
}
