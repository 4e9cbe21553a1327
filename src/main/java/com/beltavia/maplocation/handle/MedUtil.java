/*
 * Converts parameter values between Java values and the byte layouts of a binary message, keyed by
 * a type code and a byte length of 1, 2 or 4. The encode methods parse a value from its string
 * form and append it to a ByteBuf, and encodeBigEndian then renders that buffer as hex through
 * Utils.byte2HexStr. decodeParameteBigEndian consumes bytes from the front of a ByteBuf and
 * returns them as a string. The encodeUnsigned and decodeUnsigned overloads map unsigned values
 * onto the signed type of the same width and back.
 */
package com.beltavia.maplocation.handle;

import java.io.UnsupportedEncodingException;

// 参数类型: 0 无符号整数, 1 有符号整数, 2 浮点数, 3 字符串, 4 ByteBuf
public class MedUtil {

	/***
	 * 根据开始位置和长度将byte[]中的字节按大端拼装为int
	 */
	public static int bytes2Int(byte[] b, int start, int len) {
		// Example: bytes 0x01, 0x02 with len 2 give (1 << 8) + 2 = 258.
		int sum = 0;
		int end = start + len;
		for (int i = start; i < end; i++) {
			int n = ((int) b[i]) & 0xff;
			n <<= (--len) * 8;
			sum = n + sum;
		}
		return sum;
	}




	/**
	 * 无符号的8位数，使用byte编码
	 */
	 public static byte encodeUnsigned(short positive) {
		byte result;
		// Values 128 to 255 wrap to the negative byte with the same bits: 200 gives -56.
		if (positive < 128) {
			result = (byte) positive;
		} else {
			result = (byte) (-(256 - positive));
		}
		return result;
	}

	/**
	 * 无符号的16位数，使用short编码
	 */
	public static short encodeUnsigned(int positive) {

		short result;
		if (positive < 32768) {
			result = (short) positive;
		} else {
			result = (short) (-(65536 - positive));
		}
		return result;
	}
	/**
	 * 无符号的32位数，使用int编码
	 */
	public static int encodeUnsigned(long positive) {
		int result;
		// Example: 4294967295 gives -1, the int with all 32 bits set.
		if (positive < 2147483648L) {

			result = (int) positive;
		} else {

			result = (int) (-(4294967296L - positive));
		}
		return result;
	}



	public static String encodeBigEndian(Object paraValue, int paraType,
			int paraLen) {
		ByteBuf bytebuffer = new ByteBuf();
		if (paraType == 0 || paraType == 1) {
			// Long.decode accepts decimal as well as 0x or # hex forms, and intValue keeps only
			// the low 32 bits before widening back to long. A length other than 1, 2 or 4 appends
			// nothing.
			long tmp = Long.decode(String.valueOf(paraValue)).intValue();
			if (paraLen == 1) {
				bytebuffer.appendByte((byte) tmp);
			} else if (paraLen == 2) {
				bytebuffer.appendShortBigEndian((short) tmp);
			} else if (paraLen == 4) {
                bytebuffer.appendIntBigEndian(encodeUnsigned(tmp));
			}
		} else if (paraType == 2) {
			// Needs a String value; any other type throws ClassCastException.
			float tmp = Float.parseFloat((String) paraValue);
			bytebuffer.appendFloatBigEndian(tmp);
		} else if (paraType == 3) {
			try {
				// The string bytes are copied into a zero-filled array of paraLen bytes, so
				// shorter strings are padded with 0, longer ones are cut to paraLen bytes. If the copy
				// fails, the exception is caught and nothing is appended.
				byte[] tmp = new byte[paraLen];
				int valLen = Math.min(((String) paraValue).getBytes().length, paraLen);
				byte[] t = ((String) paraValue).getBytes();
				int size = ( (String) paraValue).getBytes().length;
				String str = "";
				for (int i = 0; i < size; i++) {
					str += t[i] + " ";
				}
				System.arraycopy(((String) paraValue).getBytes(), 0, tmp, 0,
						valLen);
				bytebuffer.appendBytes(tmp);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }else if (paraType == 4){
        	// Copies at most paraLen bytes from the front of the given buffer's array.
        	bytebuffer.appendBytes(((ByteBuf) paraValue).getBuffer(), paraLen);
        }
		return Utils.byte2HexStr(bytebuffer.getBuffer());
	}

	public static void encodeParameteBigEndian(ByteBuf bytebuffer,
			Object paraValue, int paraType, int paraLen) {
		if (paraType == 0 || paraType == 1) {
			long tmp = Long.decode(String.valueOf(paraValue)).intValue();
			if (paraLen == 1) {
				bytebuffer.appendByte((byte) tmp);
			} else if (paraLen == 2) {
				bytebuffer.appendShortBigEndian((short) tmp);
			} else if (paraLen == 4) {
                bytebuffer.appendIntBigEndian(encodeUnsigned(tmp));
			}
		} else if (paraType == 2) {
			float tmp = Float.parseFloat((String) paraValue);
			bytebuffer.appendFloatBigEndian(tmp);
		} else if (paraType == 3) {
			try {
				byte[] tmp = new byte[paraLen];
				int valLen = ((String) paraValue).length();
				byte[] t = ((String) paraValue).getBytes();
				int size = ( (String) paraValue).getBytes().length;
				String str = "";
				for (int i = 0; i < size; i++) {
					str += t[i] + " ";
				}
				System.arraycopy(((String) paraValue).getBytes(), 0, tmp, 0,
						valLen);
				bytebuffer.appendBytes(tmp);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }else if (paraType == 4){
        	bytebuffer.appendBytes(((ByteBuf) paraValue).getBuffer(), paraLen);
        }
	}

	public static void encodeParameteLittleEndian(ByteBuf bytebuffer,
			Object paraValue, int paraType, int paraLen) {
		if (paraType == 0 || paraType == 1) {
			// Unlike the big-endian path, casts the value straight to String, so numbers must be
			// passed as text. Integer.decode rejects values above Integer.MAX_VALUE.
			int tmp = Integer.decode(((String) paraValue));
			if (paraLen == 1) {
				bytebuffer.appendByte((byte) tmp);
			} else if (paraLen == 2) {
				bytebuffer.appendShortLittleEndian((short) tmp);
			} else if (paraLen == 4) {
				bytebuffer.appendIntLittleEndian((int) tmp);
			}

		} else if (paraType == 2) {
			float tmp = Float.parseFloat(((String) paraValue));
			bytebuffer.appendFloatLittleEndian(tmp);
		} else if (paraType == 3) {
			byte[] tmp = new byte[paraLen];
			// Zero-pads or truncates the value to exactly paraLen bytes in the platform default
			// charset.
			int valLen = Math.min(((String) paraValue).getBytes().length, paraLen);
			System.arraycopy(((String) paraValue).getBytes(), 0, tmp, 0,
					valLen);
			bytebuffer.appendBytes(tmp);
		} else if (paraType == 4){
			bytebuffer.appendBytes(((ByteBuf) paraValue).getBuffer(), paraLen);
		}
	}

	/**
	 * 无符号的8位数，使用short解析
	 */
    public static short decodeUnsigned(byte signed) {
    	short result;
		// Adding 256 to a negative byte recovers its unsigned value: -56 gives 200.
		if (signed >= 0){
			result = signed;
		}else{
			result = (short) ((short) signed + 256);
		}
		return result;
	}


	/**
	 * 无符号的16位数，使用int解析
	 */
	public static int decodeUnsigned(short signed) {
		int result = signed;
		if (result < 0){
			result += 65536;
		}
		return result;
	}
	
	/**
	 * 无符号的32位数，使用long解析
	 */
	public static long decodeUnsigned(int signed) {
		long result = signed;
		if (signed >= 0){
			result = signed;
		}else{
			// Example: -1 gives 4294967295.
			result = signed + 4294967296L;
		}
		
		return result;
	}

	/**
	 * Types 0, 1 and 3 remove paraLen bytes, while type 2 always removes four. An unmatched type
	 * or length removes nothing and returns an empty string. Exceptions, such as reading past the
	 * end, are printed and also yield an empty string.
	 */
	public static String decodeParameteBigEndian(ByteBuf bytebuffer,
			int paraType, int paraLen) {
		String tmp = "";
		try {
			if (paraType == 0) {
				if (paraLen == 1) {
					// Widening keeps the full unsigned range, so byte -1 prints as 255.
					tmp = String.valueOf(decodeUnsigned(bytebuffer.removeByte()));
				} else if (paraLen == 2) {
					tmp = String.valueOf(decodeUnsigned(bytebuffer.removeShortBigEndian()));
				} else if (paraLen == 4) {
					tmp = String.valueOf(decodeUnsigned(bytebuffer.removeIntBigEndian()));
				}
			}else if (paraType == 1) {
				if (paraLen == 1) {
					tmp = String.valueOf((bytebuffer.removeByte()));
				} else if (paraLen == 2) {
					tmp = String.valueOf((bytebuffer.removeShortBigEndian()));
				} else if (paraLen == 4) {
					tmp = String.valueOf((bytebuffer.removeIntBigEndian()));
				}
			} else if (paraType == 2) {
				tmp = String.valueOf(bytebuffer.removeFloatBigEndian());
			} else if (paraType == 3) {
				try {
					// If the buffer is too short, removeBytes returns null and the resulting
					// exception is caught by the outer handler.
					tmp = new String(bytebuffer.removeBytes(paraLen), 0,
							paraLen, "ASCII");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tmp;
	}


}
