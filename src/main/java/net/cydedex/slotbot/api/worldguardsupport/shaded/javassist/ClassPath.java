package net.cydedex.slotbot.api.worldguardsupport.shaded.javassist;

import java.io.InputStream;
import java.net.URL;

import javassist.ClassPool;
import javassist.NotFoundException;

/**
 * A container for a list of directories or class files.
 * 
 * @see ClassPool#insertClassPath(ClassPath)
 * @see ClassPool#appendClassPath(ClassPath)
 */
public interface ClassPath {
    /**
     * Opens a class file and returns the contents as an input stream.
     * The class file name is obtained by replacing every dot in the
     * given class name with <code>/</code> and by adding a filename
     * extension <code>.class</code>.
     *
     * @param  classname	a fully-qualified class name
     * @return an input stream for the given class file
     *				or null if it has not been found.
     */
    InputStream openClassfile(String classname) throws NotFoundException;

    /**
     * Returns an URL referring to the class file specified by
     * <code>classname</code>.
     * It returns null if such a class file could not be found.
     *
     * @param classname	a fully-qualified class name.
     */
    URL find(String classname);
}
