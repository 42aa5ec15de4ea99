/*
 * Reads XML declaration text stored as four bytes per character, most significant first. The first
 * three bytes of each group must be zero, and the character comes from the last byte.
 */
package com.seldevia.bpm.rtutil;

/**
 * 4-byte big-endian XML declaration reader.
 *
 */
class Byte4BEDeclReader extends XMLDeclReader
{
 /**
  * Constructor.
  */
 public Byte4BEDeclReader(byte[] buffer, int offset)
 {
  super(buffer, offset);
 }

 /**
  * Read.
  */
 public String read(int len) throws Exception
 {
  String ret = ""; //$NON-NLS-1$

  // Only whole 4-byte groups are read: a 10-byte buffer caps at 8.
  int endPos = Math.min(fBuffer.length / 4 * 4, fOffset + len * 4);
  while (fOffset < endPos)
  {
   if(fBuffer[fOffset] == 0 &&
      fBuffer[fOffset + 1] == 0 &&
      fBuffer[fOffset + 2] == 0 &&
      fBuffer[fOffset + 3] <= 0x7f)
   {
    ret += new Character((char)fBuffer[fOffset + 3]).toString();
    fOffset += 4;
   }
   else
   {
    throw new Exception("Illegal character encountered in XML declaration"); //$NON-NLS-1$
   }
  }

  return ret;
 }
}
