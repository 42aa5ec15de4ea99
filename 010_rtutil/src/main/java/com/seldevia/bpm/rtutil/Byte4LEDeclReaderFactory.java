package com.seldevia.bpm.rtutil;

/**
 * 4-byte little-endian XML declaration reader factory.
 *
 */
class Byte4LEDeclReaderFactory implements ReaderFactory
{
 /**
  * create reader.
  */
 public XMLDeclReader createReader(byte[] buffer, int offset)
 {
  // Creates a new reader at the given offset on each call.
  return new Byte4LEDeclReader(buffer, offset);
 }
}
