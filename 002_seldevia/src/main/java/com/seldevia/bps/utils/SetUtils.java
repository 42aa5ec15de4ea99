/*
 * Set operations that each return a new HashSet, leaving the argument sets unchanged.
 */
package com.seldevia.bps.utils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class SetUtils
{
    
    public static <C extends Object> Set<C> subtract (Set<C> set1, Set<C> set2) 
    {
        Set<C> retSet =  new HashSet (set1);
        retSet.removeAll (set2);
        
        return retSet;
    }
    
    public static <C extends Object> Set<C> intersection (Set<C> set1, Set<C> set2) 
    {
        Set<C> retSet =  new HashSet (set1);
        retSet.retainAll (set2);
        
        return retSet;
    }
    
    public static <C extends Object> Set<C> convertToSet (Collection<C> coll) {
        return new HashSet (coll);
    }
    
    /**
     * Union of all given sets; calling it with no arguments yields an empty set.
     */
    public static <C extends Object> Set<C> add (Set<C> ...sets) {
        Set<C> set = new HashSet ();
        
        for (Set<C> s : sets) 
            set.addAll (s);
        
        return set;
    }

}
