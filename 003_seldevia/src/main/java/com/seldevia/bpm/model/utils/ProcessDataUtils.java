/*
 * Declares an empty public class with no fields or methods.
 */
package com.seldevia.bpm.model.utils;

public class ProcessDataUtils
{
}
