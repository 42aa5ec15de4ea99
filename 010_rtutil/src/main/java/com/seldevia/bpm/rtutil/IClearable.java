/*
 * Declares a one-method contract for objects that can reset their own contents.
 */
package com.seldevia.bpm.rtutil;

public interface IClearable {

    public void clear();
}
