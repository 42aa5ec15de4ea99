/*
 * Creates a single-byte declaration reader positioned at the given buffer offset.
 */
package com.seldevia.bpm.rtutil;

/**
 * Reads bytes.
 *
 */
class ByteDeclReaderFactory implements ReaderFactory
{
 /**
  * create reader.
  */
 public XMLDeclReader createReader(byte[] buffer, int offset)
 {
  return new ByteDeclReader(buffer, offset);
 }
}
