/*
 * Reads XML declaration text stored as two bytes per character, high byte first, and accepts only
 * characters whose high byte is zero.
 */
package com.seldevia.bpm.rtutil;

/**
 * 2-byte big-endian XML declaration reader.
 *
 */
class Byte2BEDeclReader extends XMLDeclReader
{
 /**
  * Constructor.
  */
 public Byte2BEDeclReader(byte[] buffer, int offset)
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
   if(fBuffer[fOffset] == 0 &&
      fBuffer[fOffset + 1] <= 0x7f)
   {
    ret += new Character((char)fBuffer[fOffset + 1]).toString();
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
