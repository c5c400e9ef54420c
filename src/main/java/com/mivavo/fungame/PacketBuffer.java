/*
 * Fixed 1 MiB byte buffer of tagged ints: writeInt puts tag byte 3 then the value big-endian in
 * four bytes, and readInt checks the tag and rebuilds the value, both advancing position by five.
 * reset rewinds position and mark to zero.
 */
package com.mivavo.fungame;

import android.content.Context;
import android.content.res.Resources;

import java.io.DataInputStream;
import java.util.Random;

public final class PacketBuffer {
  public PacketBuffer(Context ctx) {
    context = ctx;
    resources = ctx.getResources();
    eof = false;
    reading = false;
    tmp = new byte[256];
    readBuffer = new byte[1024];
    data = new byte[bufferSize];
  }
  
  /**
   * Example: writeInt(0x01020304) at position 0 stores 3, 1, 2, 3, 4 and moves position to 5; it
   * returns 4 whatever the value.
   */
  public final int writeInt(int value) {
    data[position] = 3;
    data[position + 1] = (byte) (value >> 24);
    data[position + 2] = (byte) (value >> 16);
    data[position + 3] = (byte) (value >> 8);
    data[position + 4] = (byte) value;
    position += 5;
    return 4;
  }
  
  public byte[] readBuffer;
  public int position;
  public int length;
  int mark;
  byte[] data;
  DataInputStream input = null;
  boolean eof;
  boolean reading;
  
  int value;
  byte[] tmp;
  Random random = new Random();
  Context context;
  Resources resources;
  static int bufferSize = 1048576;
  
  public final void reset()
  {
    position = 0;
    mark = position;
  }
  
  /**
   * Without the reading flag, a tag other than 3 sets eof and returns 0 without moving position;
   * with it, position steps back one and the tag is not checked.
   */
  public final int readInt() {
    if (reading) {
      position--;
    } else {
      if (data[position] != 3) {
        eof = true;
        return 0;
      }
    }
    // Each byte is masked with 0xff so a negative byte, such as 0xFF read as -1, does not fill the
    // higher bits when shifted.
    value = (data[position + 1] &0xff)
        << 24 | (data[position + 2] &0xff)
        << 16 | (data[position + 3] &0xff)
        << 8 | (data[position + 4] &0xff);
    position += 5;
    return value;
  }
}
