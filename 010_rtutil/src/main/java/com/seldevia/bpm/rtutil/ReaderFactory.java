/*
 * Builds an XMLDeclReader over a byte array, reading from the given offset.
 */
package com.seldevia.bpm.rtutil;

interface ReaderFactory
{
    XMLDeclReader createReader(byte[] content, int offset);
}
