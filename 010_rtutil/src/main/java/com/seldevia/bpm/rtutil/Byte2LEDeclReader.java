/*
 * Reads XML declaration text stored as two bytes per character, low byte first, and accepts only
 * characters whose second byte is zero.
 */
package com.seldevia.bpm.rtutil;

/**
 * 2-byte little-endian XML declaration reader.
 *
 */
class Byte2LEDeclReader extends XMLDeclReader
{
 /**
  * Constructor.
  */
 public Byte2LEDeclReader(byte[] buffer, int offset)
 {
  super(buffer, offset);
 }

 /**
  * Read.
  */
 public String read(int len) throws Exception
 {
  String ret = ""; //$NON-NLS-1$

  // Only whole byte pairs are read: a 9-byte buffer caps at 8, so each pair read stays in bounds.
  int endPos = Math.min(fBuffer.length / 2 * 2, fOffset + len * 2);
  while (fOffset < endPos)
  {
   if(fBuffer[fOffset + 1] == 0 &&
      fBuffer[fOffset] <= 0x7f)
   {
    ret += new Character((char)fBuffer[fOffset]).toString();
    fOffset += 2;
   }
   else
   {
    throw new Exception("Illegal character encountered in XML declaration"); //$NON-NLS-1$
   }
  }

  return ret;
 }
}
