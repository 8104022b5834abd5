/*
 * Defines a factory contract with two create overloads that build a ScopedClassPool from a source
 * ClassPool and a repository, one also taking a ClassLoader.
 */
package net.cydedex.slotbot.api.worldguardsupport.shaded.javassist.scopedpool;

import javassist.ClassPool;
import javassist.scopedpool.ScopedClassPool;
import javassist.scopedpool.ScopedClassPoolRepository;

public interface ScopedClassPoolFactory {

    /**
	 * Create a new ScopedClassPool.
	 */
    ScopedClassPool create(ClassLoader cl, ClassPool src,  ScopedClassPoolRepository repository);
    
    /**
	 * Create a new ScopedClassPool.
	 */
    ScopedClassPool create(ClassPool src,  ScopedClassPoolRepository repository);
}
