package net.cydedex.slotbot.api.worldguardsupport.shaded.javassist.runtime;

/**
 * This class provides support routines for the way ".class" sequences
 * in source code are translated by Javassist.
 * They refer to this class for getting a Class object at the run time.
 */
public class DotClass {

    /**
     * Error handler.  It is invoked if a class is not found.
     *
     * @param e		an exception raised by Class.forName().
     * @return a NoClassDefFoundError carrying the message of e.
     */
    public static NoClassDefFoundError fail(ClassNotFoundException e) {
        // The error is returned rather than thrown, so the caller is expected to throw it. Only
        // the message is carried over from e, not its cause.
        return new NoClassDefFoundError(e.getMessage());
    }
}
