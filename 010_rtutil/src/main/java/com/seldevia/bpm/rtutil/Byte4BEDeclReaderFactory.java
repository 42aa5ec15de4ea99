package com.seldevia.bpm.rtutil;

/**
 * 4-byte big-endian XML declaration reader factory.
 *
 */
class Byte4BEDeclReaderFactory implements ReaderFactory
{
 /**
  * create reader.
  */
 public XMLDeclReader createReader(byte[] buffer, int offset)
 {
  // Creates a new reader at the given offset on each call.
  return new Byte4BEDeclReader(buffer, offset);
 }
}
