/*
 * Growable byte buffer used as a queue: append methods encode values onto the end, and remove
 * methods decode and consume from the front. Every append or delete swaps in a newly sized copy of
 * the array rather than keeping spare capacity. Multi-byte values come in big-endian and
 * little-endian pairs, and floats pass through their IEEE 754 int bits. A null array stands for
 * empty, so length() is the way to test size.
 */
package com.beltavia.maplocation.handle;

public final class ByteBuf {

	/**
	 * Null when empty; otherwise its length is exactly the number of stored bytes.
	 */
	private byte[] buffer;

	public ByteBuf() {
		this.buffer = null;
	}

	public ByteBuf(byte[] buffer) {
		this.setBuffer(buffer);
	}

	/**
	 * Appends the first n bytes, clamping n to the array length; a null or empty array, or n of
	 * zero or less, changes nothing. Example: with 3 bytes stored, appendBytes(new byte[5], 2)
	 * builds a 5-byte array holding the old 3 then the 2 new ones.
	 */
	public void appendBytes(byte[] bytes, int n) {
		if (bytes != null) {
			int l = bytes.length;
			if (l > 0 && n > 0) {

				if (l < n) {
					n = l;
				}
				int oldLength = this.length();

				byte[] tmp = new byte[oldLength + n];
				if (oldLength > 0) {
					System.arraycopy(buffer, 0, tmp, 0, oldLength);
				}
				System.arraycopy(bytes, 0, tmp, oldLength, n);

				buffer = tmp;
				tmp = null;
			}
		}
	}

	public byte getByteValue(int s) {
		return buffer[s];
	}

	public void appendByte(byte b) {
		byte[] bytes = { b };
		appendBytes(bytes, bytes.length);
		bytes = null;
	}

	public void appendShortBigEndian(short s) {
		byte[] bytes = new byte[2];
		bytes[1] = (byte) (s & 255);
		// Most significant byte goes first: 0x1234 appends 0x12 then 0x34.
		bytes[0] = (byte) ((s >>> 8) & 255);
		appendBytes(bytes, bytes.length);
		bytes = null;
	}

	public void appendIntBigEndian(int i) {
		byte[] bytes = new byte[4];
		bytes[3] = (byte) (i & 255);
		bytes[2] = (byte) ((i >>> 8) & 255);
		bytes[1] = (byte) ((i >>> 16) & 255);
		bytes[0] = (byte) ((i >>> 24) & 255);
		appendBytes(bytes, bytes.length);
		bytes = null;
	}

	public void appendFloatBigEndian(float f) {
		int i = Float.floatToIntBits(f);
		byte[] bytes = new byte[4];
		bytes[3] = (byte) (i & 255);
		bytes[2] = (byte) ((i >>> 8) & 255);
		bytes[1] = (byte) ((i >>> 16) & 255);
		bytes[0] = (byte) ((i >>> 24) & 255);
		appendBytes(bytes, bytes.length);
		bytes = null;
	}

	public void appendShortLittleEndian(short s) {
		byte[] bytes = new byte[2];
		bytes[0] = (byte) (s & 255);
		bytes[1] = (byte) ((s >>> 8) & 255);
		appendBytes(bytes, bytes.length);
		bytes = null;
	}

	public void appendIntLittleEndian(int i) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte) (i & 255);
		bytes[1] = (byte) ((i >>> 8) & 255);
		bytes[2] = (byte) ((i >>> 16) & 255);
		bytes[3] = (byte) ((i >>> 24) & 255);
		appendBytes(bytes, bytes.length);
		bytes = null;
	}

	public void appendFloatLittleEndian(float f) {
		int i = Float.floatToIntBits(f);
		byte[] bytes = new byte[4];
		bytes[0] = (byte) (i & 255);
		bytes[1] = (byte) ((i >>> 8) & 255);
		bytes[2] = (byte) ((i >>> 16) & 255);
		bytes[3] = (byte) ((i >>> 24) & 255);
		appendBytes(bytes, bytes.length);
		bytes = null;
	}
     /**
      * Appends only the low 16 bits, low byte first; higher bits are dropped.
      */
     public void appendCRC(int CRCNum) {
		byte[] bytes = new byte[2];
		bytes[0] = (byte) (CRCNum & 255);
		bytes[1] = (byte) ((CRCNum >>> 8) & 255);
		appendBytes(bytes, bytes.length);
		bytes = null;
	}
     public int paraCRC(){
		int CRCresult = 0;

    	 return CRCresult;
     }
	public void appendBytes(byte[] bytes) {
		if (bytes != null) {
			appendBytes(bytes, bytes.length);
		}
	}

	/**
	 * Throws NullPointerException on an empty buffer, since removeBytes then returns null.
	 */
	public byte removeByte() {
		byte[] tmp = removeBytes(1);
		byte b = tmp[0];
		tmp = null;
		return b;
	}

	public byte removeByte2(byte[] tmp) {
		byte b = tmp[0];
		tmp = null;
		return b;
	}

	public short removeShortBigEndian() {
		short s = 0;
		byte[] tmp = removeBytes(2);
		// Masking with 255 keeps a negative byte from sign-extending: bytes 0xFF, 0xFE give short
		// -2.
		s = (short) (s | (tmp[0] & 255));
		s = (short) (s << 8);
		s = (short) (s | (tmp[1] & 255));
		tmp = null;
		return s;
	}

	public short removeShortBigEndian2(byte[] tmp) {
		short s = 0;
		s = (short) (s | (tmp[0] & 255));
		s = (short) (s << 8);
		s = (short) (s | (tmp[1] & 255));
		tmp = null;
		return s;
	}


	public int removeIntBigEndian() {
		int i = 0;
		byte[] tmp = removeBytes(4);
		i = i | (tmp[0] & 255);
		i = i << 8;
		i = i | (tmp[1] & 255);
		i = i << 8;
		i = i | (tmp[2] & 255);
		i = i << 8;
		i = i | (tmp[3] & 255);
		tmp = null;

		return i;
	}
	public int removeIntBigEndian2(byte[] tmp) {
		int i = 0;
		i = i | (tmp[0] & 255);
		i = i << 8;
		i = i | (tmp[1] & 255);
		i = i << 8;
		i = i | (tmp[2] & 255);
		i = i << 8;
		i = i | (tmp[3] & 255);
		tmp = null;

		return i;
	}

	public float removeFloatBigEndian() {
		int i = 0;
		byte[] tmp = removeBytes(4);
		i = i | (tmp[0] & 255);
		i = i << 8;
		i = i | (tmp[1] & 255);
		i = i << 8;
		i = i | (tmp[2] & 255);
		i = i << 8;
		i = i | (tmp[3] & 255);
		tmp = null;

		return Float.intBitsToFloat(i);
	}

	public short removeShortLittleEndian() {
		short s = 0;
		byte[] tmp = removeBytes(2);
		s = (short) (s | (tmp[1] & 255));
		s = (short) (s << 8);
		s = (short) (s | (tmp[0] & 255));
		tmp = null;
		return s;
	}

	public int removeIntLittleEndian() {
		int i = 0;
		byte[] tmp = removeBytes(4);
		i = i | (tmp[3] & 255);
		i = i << 8;
		i = i | (tmp[2] & 255);
		i = i << 8;
		i = i | (tmp[1] & 255);
		i = i << 8;
		i = i | (tmp[0] & 255);
		tmp = null;

		return i;
	}

	public float removeFloatLittleEndian() {
		int i = 0;
		byte[] tmp = removeBytes(4);
		i = i | (tmp[3] & 255);
		i = i << 8;
		i = i | (tmp[2] & 255);
		i = i << 8;
		i = i | (tmp[1] & 255);
		i = i << 8;
		i = i | (tmp[0] & 255);
		tmp = null;

		return Float.intBitsToFloat(i);
	}

	/**
	 * If fewer than n bytes are stored, returns null yet still empties the buffer, because
	 * deleteBytes then finds nothing left.
	 */
	public byte[] removeBytes(int n) {
		byte[] bytes = readBytes(n);
        
		deleteBytes(n);
		return bytes;
	}

	/**
	 * Keeps bytes from index n onward in a new array; deleting all of them, or more, sets the
	 * buffer to null.
	 */
	public void deleteBytes(int n) {
		int leave = this.length() - n;
		if (leave <= 0) {
			this.buffer = null;
		} else {
			byte[] tmp = new byte[leave];

			System.arraycopy(buffer, n, tmp, 0, leave);
			buffer = tmp;
			tmp = null;
		}
	}

	public byte[] getBuffer() {
		// Returns the backing array itself, so writes through it change this buffer.
		return (buffer == null ? null : buffer);
	}

	/**
	 * Copies through appendBytes, so later changes to the caller's array do not reach this buffer.
	 */
	public void setBuffer(byte[] buffer) {
		this.buffer = null;
		if (buffer != null) {
			this.appendBytes(buffer);
		}
	}

	public int length() {
		return (buffer == null ? 0 : buffer.length);
	}

	public String formatString() {
		if (this.length() == 0) {
			return "NULL";
		} else {

			return new String(buffer);
		}

	}

	/**
	 * Bytes 0 and -1 become spaces; other bytes are cast to char, so a negative byte such as -2
	 * maps to U+FFFE.
	 */
	public static String bytetoString(byte[] bytearray) {
		String res = "";
		if (bytearray.length == 0) {
			return "NULL";
		} else {
			for (int i = 0, n = bytearray.length; i < n; i++) {
				if (bytearray[i] != -1 && bytearray[i] != 0) {
					char temp = (char) bytearray[i];
					res += temp;
				}else
					res+=" ";

			}
		}
		return res;
	}

	public byte[] readBytes(int n) {
		byte[] bytes = null;
		// Copies without consuming; returns null when n is not positive or exceeds the stored
		// length.
		if (n > 0 && this.length() >= n) {
			bytes = new byte[n];
			System.arraycopy(buffer, 0, bytes, 0, n);
		}
		return bytes;
	}
}
