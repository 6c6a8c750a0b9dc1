/* Stand-in for the host desktop framework's file content convertor (so.ems.convertor); not the real product code. */
package so.ems.convertor;

import java.math.BigInteger;
import java.util.Arrays;

/** File bytes kept as one BigInteger (a leading 1 byte keeps leading zero bytes) and back. */
public class BigInt2BytesConvertor {
	public static final BigInt2BytesConvertor INSTANCE = new BigInt2BytesConvertor();

	public BigInteger fromBytes(byte[] b) {
		byte[] x = new byte[b.length + 1];
		x[0] = 1;
		System.arraycopy(b, 0, x, 1, b.length);
		return new BigInteger(1, x);
	}

	public byte[] toBytes(Object v) {
		byte[] x = ((BigInteger) v).toByteArray();
		return Arrays.copyOfRange(x, 1, x.length);
	}
}
