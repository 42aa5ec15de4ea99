package com.seldevia.bpm.rtutil;

/**
 * 2-byte big-endian XML declaration reader factory.
 *
 */
class Byte2BEDeclReaderFactory implements ReaderFactory
{
 /**
  * create reader.
  */
 public XMLDeclReader createReader(byte[] buffer, int offset)
 {
  // Creates a new reader at the given offset on each call.
  return new Byte2BEDeclReader(buffer, offset);
 }
}
