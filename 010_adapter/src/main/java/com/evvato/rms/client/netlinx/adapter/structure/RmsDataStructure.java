/*
 * Common contract for binary records, which are encoded to and decoded from bytes with a named
 * charset.
 */
package com.evvato.rms.client.netlinx.adapter.structure;

public interface RmsDataStructure
{
	public static final int MAX_BYTE_SIZE = 1800;

	public byte[] encode(String charset);

	public boolean decode(byte[] data, String charset);
}
