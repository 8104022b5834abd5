package net.cydedex.slotbot.api.worldguardsupport.shaded.javassist.scopedpool;

import net.cydedex.slotbot.api.worldguardsupport.shaded.javassist.ClassPool;

/**
 * The two create variants differ only in whether a class loader is supplied alongside the source
 * pool and repository.
 */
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
