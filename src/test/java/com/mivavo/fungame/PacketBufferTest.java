/*
 * Writes three ints, each stored as five bytes: a marker byte of 3 followed by the value, high
 * byte first, so position reaches 15. After reset they read back in order, and a read past the
 * written data returns 0, sets eof and leaves position at 15.
 */
package com.mivavo.fungame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PacketBufferTest {

	@Test
	public void intsCarryAMarkerAndReadingStopsAtTheEndOfData() {
		PacketBuffer buffer = new PacketBuffer(RuntimeEnvironment.getApplication());
		buffer.writeInt(0x12345678);
		buffer.writeInt(999999999);
		buffer.writeInt(-2);
		assertEquals(15, buffer.position);
		assertEquals(3, buffer.data[0]);
		assertEquals(0x12, buffer.data[1]);
		assertEquals(0x78, buffer.data[4]);
		buffer.reset();
		assertEquals(0x12345678, buffer.readInt());
		assertEquals(999999999, buffer.readInt());
		assertEquals(-2, buffer.readInt());
		assertFalse(buffer.eof);
		assertEquals(0, buffer.readInt());
		assertTrue(buffer.eof);
		assertEquals(15, buffer.position);
	}
}
