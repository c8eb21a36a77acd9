/*
 * Encrypts and decrypts bytes with a 16-byte-key IDEA-style block cipher in ECB mode, and wraps
 * data in an RSA envelope. The public encrypt and decrypt methods reduce the key, or a key derived
 * from a password, to an MD5 digest. CSP_DAEncrypt and CSP_DADecrypt then cut the data into
 * 4096-byte chunks tagged FIRST, MID, LAST or ONLY, and only the final chunk carries padding (a
 * byte 1 followed by zeros). Each chunk goes through the ecb_*_proc loops, which expand the key
 * into 16-bit subkeys and run cip over each 8-byte block. EnvelopProc seals data under a fresh
 * random key, stores that key RSA-encrypted beside the ciphertext in a DER sequence, and opens
 * such a sequence with an RSA private key. The only fields are static values that nothing
 * reassigns.
 */
package ccit.security.bssp.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEREncodableVector;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUnknownTag;
import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;

public class Encrypt
{
		/**
		 * Modulus 2^16+1 used by inv; mul reaches the same modulus through its low-minus-high
		 * reduction.
		 */
		private static int maxim = 65537;
		/**
		 * Stored as the second header word of a LAST chunk's word buffer; that header is stripped
		 * before encryption.
		 */
		private static char ENC_MSG_LAST_ECB = 's';
		/**
		 * Position of a chunk within a message: FIRST and MID chunks must be exactly 4096 bytes,
		 * LAST and ONLY at most 4096 bytes before padding.
		 */
		private static int FIRST = 1, MID = 2, LAST = 3, ONLY = 4;
		/**
		 * Counted in 16-bit words: MAX_TEXT_LEN * 2 gives 4096 bytes per full chunk, and
		 * MAX_TEXT_LEN / 4 gives its 512 eight-byte blocks.
		 */
		private static int MAX_TEXT_LEN = 2048;
		/**
		 * Size above which CSP_DAEncrypt and CSP_DADecrypt split input into chunks; it equals
		 * MAX_TEXT_LEN * 2.
		 */
		private static int MAX_BLOCK_LEN = 4096;
		/**
		 * Mode flags for EnvelopProc; any other value makes it return null.
		 */
		private static int OPEN = 1, SEAL = 0;

		public byte[] decrypt(String password, byte[] indata) 
		{
			// The derived key is not used as is: decrypt(byte[], byte[]) hashes it again with MD5
			// to get the 16-byte cipher key.
			byte[] key = CreateKeyFromPassword(password);
			return decrypt(key, indata);
		}
		protected byte[] decrypt(String password, String indata) 
		{
			// getBytes uses the platform default charset, so the encrypting side must encode the
			// same way.
			return decrypt(password, indata.getBytes());
		}
		
		public byte[] encrypt(String password, byte[] indata) 
		{
			byte[] key = CreateKeyFromPassword(password);
			return encrypt(key, indata);
		}
		protected byte[] encrypt(String password, String indata)
		{
			return encrypt(password, indata.getBytes());
		}

		/**
		 * Packs bytes big-endian into 16-bit values, two per char, and drops an odd trailing byte.
		 * Example: 0x12, 0xAB gives 0x12AB.
		 */
		private char[] idea_uchar_to_ushort(byte[] indata) 
		{
			int k = 0;
			int j = indata.length / 2;
			char[] outdata = new char[j];
			for (int i = 0; i < j; i++) 
			{
				// The byte is sign-extended before the shift, but the char cast keeps only 16
				// bits, so the high byte comes out right.
				char t1 = (char)(indata[k] << 8);
				char t2 = (char)indata[k+1];
				// Masking undoes sign extension, so byte 0xAB becomes 0x00AB instead of 0xFFAB.
				t2 = (char)((t2 & 0xff));
				outdata[i] = (char)(t1 + t2);
				k += 2;
			}
			return outdata;
		}
		
		/**
		 * Reverses idea_uchar_to_ushort: each char becomes its high byte, then its low byte, so
		 * the output is twice the input length.
		 */
		private byte[] idea_ushort_to_uchar(char[] indata) 
		{
			int j = indata.length;
			int k = 0;
			byte[] outdata = new byte[j * 2];
			for (int i = 0; i < j; i++) 
			{
				outdata[k++] = (byte)(indata[i] / 256);
				outdata[k++] = (byte)indata[i];
			}
			return outdata;
		}

		/**
		 * Expands a 16-byte key into 56 sixteen-bit subkeys and returns them as 112 bytes; cip
		 * reads the first 52. Any other key length gives null.
		 */
		private byte[] gen_i_enckey(byte[] inkey) 
		{
			char[] t_enckey = new char[56];
			char[] t_inkey;
			if (inkey.length == 16) 
			{
				int i = 0;
				int k = 0;
				t_inkey = idea_uchar_to_ushort(inkey);
				for (; i < 8; i++)
					t_enckey[k++] = t_inkey[i];
				// Each new group of eight words is the previous group rotated left by 25 bits as
				// one 128-bit value. Each new word takes the low 7 bits of one word and the top 9
				// bits of the next, wrapping within the group. Six groups follow the eight raw key
				// words, so k ends at 56.
				for (i = 0; i < 6; i++) 
				{
					t_enckey[k++] = (char)((t_enckey[i * 8 + 1] << 9) | (t_enckey[i * 8 + 2] >> 7));
					t_enckey[k++] = (char)((t_enckey[i * 8 + 2] << 9) | (t_enckey[i * 8 + 3] >> 7));
					t_enckey[k++] = (char)((t_enckey[i * 8 + 3] << 9) | (t_enckey[i * 8 + 4] >> 7));
					t_enckey[k++] = (char)((t_enckey[i * 8 + 4] << 9) | (t_enckey[i * 8 + 5] >> 7));
					t_enckey[k++] = (char)((t_enckey[i * 8 + 5] << 9) | (t_enckey[i * 8 + 6] >> 7));
					t_enckey[k++] = (char)((t_enckey[i * 8 + 6] << 9) | (t_enckey[i * 8 + 7] >> 7));
					t_enckey[k++] = (char)((t_enckey[i * 8 + 7] << 9) | (t_enckey[i * 8 + 0] >> 7));
					t_enckey[k++] = (char)((t_enckey[i * 8 + 0] << 9) | (t_enckey[i * 8 + 1] >> 7));
				}
				return idea_ushort_to_uchar(t_enckey);
		     }
			else
				return null;
		}

		/**
		 * Multiplicative inverse modulo 65537 by the extended Euclidean algorithm, where 0 stands
		 * for 65536 and maps to itself. Example: for inv(2), the first step (r=1, q=32768) sets b2
		 * to -32768. When r reaches 0, adding 65537 gives 32769, and 2*32769 = 65538 ≡ 1.
		 */
		private char inv(char xin) 
		{
			int b2 = 0;
			if (xin == 0)
				b2 = 0;
			else 
			{
				int n1 = maxim;
				int n2 = (int)xin;
				b2 = 1;
				int b1 = 0;
				int q, r, t;
				do 
				{
					r = (n1 % n2);
					q = (n1 / n2);
					if (r == 0) 
					{
						// b1 and b2 track the coefficient of the original xin; a single addition
						// of the modulus brings a negative result into range.
						if (b2 < 0)
							b2 += maxim;
					} 
					else 
					{
						n1 = n2;
						n2 = r;
						t = b2;
						b2 = b1 - q * b2;
						b1 = t;
					}
				} while (r != 0);
			}
			return (char)b2;
		}
		/**
		 * Builds the 52 decryption subkeys by walking the encryption rounds backwards:
		 * multiplicative keys go through inv and additive keys are negated modulo 65536. For the
		 * inner rounds the two additive keys are swapped, matching the word swap cip makes each
		 * round. The outer groups, keys 48-51 and 0-3, keep their order.
		 */
		private byte[] gen_i_deckey(byte[] enckey) 
		{
			char i = 0;
			int k = 0;
			char[] t_deckey = new char[52];
			char[] t_enckey = idea_uchar_to_ushort(enckey);
			t_deckey[k++] = inv(t_enckey[48]);
			// Subtracting in int and casting to char gives the additive inverse modulo 65536, so 1
			// becomes 0xFFFF.
			t_deckey[k++] = (char)(0 - t_enckey[49]);
			t_deckey[k++] = (char)(0 - t_enckey[50]);
			t_deckey[k++] = inv(t_enckey[51]);
			t_deckey[k++] = t_enckey[46];
			t_deckey[k++] = t_enckey[47];
			for (; i < 6; i++) 
			{
				t_deckey[k++] = inv(t_enckey[40 - i * 6 + 2]);
				t_deckey[k++] = (char)(0 - t_enckey[40 - i * 6 + 4]);
				t_deckey[k++] = (char)(0 - t_enckey[40 - i * 6 + 3]);
				t_deckey[k++] = inv(t_enckey[40 - i * 6 + 5]);
				t_deckey[k++] = t_enckey[40 - i * 6 + 0];
				t_deckey[k++] = t_enckey[40 - i * 6 + 1];
			}
			t_deckey[k++] = inv(t_enckey[6]);
			t_deckey[k++] = (char)(0 - t_enckey[8]);
			t_deckey[k++] = (char)(0 - t_enckey[7]);
			t_deckey[k++] = inv(t_enckey[9]);
			t_deckey[k++] = t_enckey[4];
			t_deckey[k++] = t_enckey[5];
			t_deckey[k++] = inv(t_enckey[0]);
			t_deckey[k++] = (char)(0 - t_enckey[1]);
			t_deckey[k++] = (char)(0 - t_enckey[2]);
			t_deckey[k++] = inv(t_enckey[3]);
			return idea_ushort_to_uchar(t_deckey);
		}
		/**
		 * Returns the tail from start on. A start of 0 or less returns the same array rather than
		 * a copy, and a start at or past the end returns null. The ecb loops reach that null only
		 * on their final step, after which inp is not read.
		 */
		private byte[] subset(byte[] indata, int start) 
		{
			if (start <= 0)
				return indata;
			if (start < indata.length) 
			{
				byte[] outdata = new byte[indata.length - start];
				for (int i = start; i < indata.length; i++)
					outdata[i - start] = indata[i];
				return outdata;
			} 
			else
				return null;
		}
		/**
		 * Char version of the tail copy; cip uses it to move six subkeys forward per round.
		 */
		private char[] subset(char[] indata, int start) 
		{
			if (start <= 0)
				return indata;
			if (start < indata.length) 
			{
				char[] outdata = new char[indata.length - start];
				for (int i = start; i < indata.length; i++)
					outdata[i - start] = indata[i];
				return outdata;
			} 
			else
				return null;
		}
		/**
		 * Copies length bytes starting at start into a new array; a range past the end throws
		 * ArrayIndexOutOfBoundsException.
		 */
		protected byte[] subset(byte[] indata, int start, int length) 
		{
			byte[] outdata = new byte[length];
			for (int i = start; i < start + length; i++)
				outdata[i - start] = indata[i];
			return outdata;
		}
		/**
		 * Concatenates, treating null as empty; when one side is null the other array itself is
		 * returned, which lets the chunk loops start from a null accumulator.
		 */
		private byte[] append(byte[] data1, byte[] data2) 
		{
			if (data1 == null)
				return data2;
			if (data2 == null)
				return data1;
			byte[] outdata = new byte[data1.length + data2.length];
			for (int i = 0; i < data1.length; i++)
				outdata[i] = data1[i];
			for (int i = 0; i < data2.length; i++)
				outdata[data1.length + i] = data2[i];
			return outdata;
		}
		/**
		 * Multiplies modulo 65537, with 0 standing for 65536. Since 65536 ≡ -1, the product low +
		 * high*65536 reduces to low - high, plus 1 when that subtraction wraps. Example: 0x8000*4
		 * = 0x20000, so low 0 and high 2. 0-2 wraps to 0xFFFE, plus 1 gives 65535, which equals
		 * 131072 mod 65537.
		 */
		private char mul(char a, char b) 
		{
			char x;
			int lx;
			char low, high;
			// If either factor is 0 (meaning 65536), the product is minus the other factor mod
			// 65537, which as a char is 1 minus that factor.
			if (a != 0) 
			{
				if (b != 0) 
				{
					lx = (int)a;
					// The product can exceed Integer.MAX_VALUE and turn negative, but the char
					// casts still take bits 0-15 and 16-31 correctly.
					lx *= (int)b;
					low = (char)lx;
					high = (char)(lx >> 16);
					x = (char)(low - high);
					if (low < high)
						x++;
				} 
				else
					x = (char)(1 - a);
			} 
			else
				x = (char)(1 - b);
			return x;
		}
		
		/**
		 * Runs the first 8 bytes of indata through eight rounds and an output step using 52
		 * subkeys. Given gen_i_enckey output it encrypts; given gen_i_deckey output it decrypts.
		 */
		private byte[] cip(byte[] indata, byte[] key) 
		{
			char x1, x2, x3, x4, t1, t2, x5;
			char i = 0;
			char[] t_outdata = new char[4];
			byte[] t_1;
			t_1 = subset(indata, 0, 8);
			char[] t_indata = idea_uchar_to_ushort(t_1);
			char[] t_key = idea_uchar_to_ushort(key);
			char[] p = t_key;
			x1 = t_indata[0];
			x2 = t_indata[1];
			x3 = t_indata[2];
			x4 = t_indata[3];
			// Each round mixes the four words with subkeys p[0..5] and swaps the middle words;
			// subset then moves p forward six words so the next round reads its own keys.
			while (i < 8) 
			{
				x1 = mul(x1, p[0]);
				x2 = (char)(p[1] + x2);
				x3 = (char)(p[2] + x3);
				x4 = mul(x4, p[3]);
				x5 = (char)(x1 ^ x3);
				t2 = mul(x5, p[4]);
				t1 = (char)((x2 ^ x4) + t2);
				t1 = mul(t1, p[5]);
				t2 = (char)(t1 + t2);
				x1 = (char)(x1 ^ t1);
				x4 = (char)(x4 ^ t2);
				t2 ^= x2;
				x2 = (char)(x3 ^ t1);
				x3 = t2;
				p = subset(p, 6);
				i++;
			}
			// The output step uses subkeys 48 to 51 and takes x3 before x2, which undoes the swap
			// from the last round.
			t_outdata[0] = mul(x1, p[0]);
			t_outdata[1] = (char)(p[1] + x3);
			t_outdata[2] = (char)(p[2] + x2);
			t_outdata[3] = mul(x4, p[3]);
			return idea_ushort_to_uchar(t_outdata);
		}
		/**
		 * Decrypts indata_blk consecutive 8-byte blocks independently, recomputing and inverting
		 * the key schedule on every call, so once per chunk. indata must hold at least
		 * indata_blk*8 bytes.
		 */
		private byte[] ecb_decry_proc(byte[] indata, int indata_blk, byte[] key) 
		{
			byte[] t_enckey = gen_i_enckey(key);
			byte[] t_deckey = gen_i_deckey(t_enckey);
			byte[] inp = indata;
			byte[] outp = (byte[])null;
			for (int i = 0; i < (int) indata_blk; i++) 
			{
				byte[] t_outp = cip(inp, t_deckey);
				inp = subset(inp, 8);
				outp = append(outp, t_outp);
			}
			return outp;
		}

		/**
		 * Rejects a chunk whose length is not a multiple of 8 or that breaks the size rule for its
		 * status; that null then fails the whole message in CSP_DADecrypt.
		 */
		private byte[] Dec_Message_DA(int status, byte[] cipher, byte[] key) 
		{
			if ((cipher.length % 8) != 0)
				return null;
			else if (((status == MID) || (status == FIRST))
					&& (cipher.length != MAX_TEXT_LEN * 2))
				return null;
			else if (((status == LAST) || (status == ONLY))
					&& (cipher.length > MAX_TEXT_LEN * 2))
				return null;
			else {
				return dec_message_da(status, cipher, key);
			}
		}
		
		/**
		 * A key of any length is reduced to its 16-byte MD5 digest, which becomes the cipher key;
		 * a null digest gives null.
		 */
		public byte[] decrypt(byte[] key, byte[] indata)
		{
			byte[] md = Digest.digestWithMD5(key);
			if ( md == null )  return null;
			return CSP_DADecrypt(indata, md);
		}
		
		/**
		 * Uses the same key derivation as decrypt(byte[], byte[]), so data round-trips only when
		 * both sides pass identical key bytes.
		 */
		public byte[] encrypt(byte[] key, byte[] indata) 
		{
			byte[] md = Digest.digestWithMD5(key);
			if (md == null)
				return null;
			return CSP_DAEncrypt(indata, md);
		}
		
		/**
		 * Hashes the password characters (low 8 bits each) followed by the first 8 salt bytes,
		 * then rehashes the result iteration-1 more times. A password over 1016 characters, or any
		 * digest failure, gives null. With iteration 3 the result is
		 * digest(digest(digest(password||salt))).
		 */
		private byte[] Create_PKCS5_PasswordKey(int algorithm, String password,
				byte[] salt, int iteration) 
		{
			byte[] p = null;
			int i, j;
			int pLen = password.length() + 8;
			if (pLen <= 1024)
				p = new byte[pLen];
			else
				return null;
			for (i = 0; i < password.length(); i++)
				p[i] = (byte)password.charAt(i);
			for (j = 0; j < 8; j++)
				p[i + j] = salt[j];
			byte[] result = Digest.digest(p, algorithm);
			if (result != null)
				p = result;
			else
				return null;
			for (i = iteration - 1; i > 0; i--) 
			{
				result = Digest.digest(p, algorithm);
				if (result != null)
					p = result;
				else
					return null;
			}
			return p;
		}
		
		/**
		 * The salt is the MD5 of the password itself, so the same password always yields the same
		 * key; only the salt's first 8 bytes are used. The 2 is passed to Digest.digest as its
		 * algorithm argument.
		 */
		protected byte[] CreateKeyFromPassword(String password) 
		{
			byte[] digestData;
			byte[] salt = Digest.digestWithMD5(password);
			if (salt == null)
				digestData = null;
			else
				digestData = Create_PKCS5_PasswordKey(2, password, salt, 3);
			return digestData;
		}

		/**
		 * Sizes the buffer from File.length and fills it with one read call; any exception, such
		 * as a missing file, yields null.
		 */
		private byte[] readfile(String filename)
		{
			byte[] keybuff;
			File keyfile = new File(filename);
			keybuff = new byte[(int) keyfile.length()];
			try 
			{
				FileInputStream keyindata = new FileInputStream(keyfile);
				keyindata.read(keybuff);
				keyindata.close();
			} 
			catch (Exception e) 
			{
				keybuff = (byte[])null;
			}
			return keybuff;
		}

		/**
		 * Writes data over any existing file contents and returns true; any exception gives false.
		 */
		private boolean writefile(String filename, byte[] data)
		{
			boolean flag = false;
			File keyfile = new File(filename);
			try 
			{
				FileOutputStream keyindata = new FileOutputStream(keyfile);
				keyindata.write(data);
				keyindata.close();
				flag = true;
			} 
			catch (Exception e) 
			{ 
				flag = false; 
			}
			return flag;
		}
			
		/**
		 * Encrypts indata_blk consecutive 8-byte blocks independently with the same subkeys and
		 * joins the results in order.
		 */
		private byte[] ecb_encry_proc(byte[] indata, int indata_blk, byte[] key) 
		{
			byte[] t_outp;
			byte[] outp = (byte[])null;
			byte[] g_tempenkey = gen_i_enckey(key);
			byte[] inp = indata;
			for (int i = 0; i < (int) indata_blk; i++) 
			{
				t_outp = cip(inp, g_tempenkey);
				outp = append(outp, t_outp);
				inp = subset(inp, 8);
			}
			return outp;
		}

		/**
		 * Decrypts one chunk by status. Full chunks (1 and 2) must be 4096 bytes and keep their
		 * length; final chunks (3 and 4) have their padding removed. Any other status yields null.
		 */
		protected byte[] dec_message_da(int status, byte[] cipher, byte[] key) 
		{
			byte[] outdata;
			switch (status) 
			{
				case 1:
					if (cipher.length != MAX_TEXT_LEN * 2)
						return null;
					else
						return ecb_decry_proc(cipher, (int) (MAX_TEXT_LEN / 4), key);
				case 2:
					if (cipher.length != MAX_TEXT_LEN * 2)
						return null;
					else
						return ecb_decry_proc(cipher, (int) (MAX_TEXT_LEN / 4), key);
				case 3: 
					if (cipher.length > MAX_TEXT_LEN * 2)
						return null;
					if (true) 
					{
						// The scan goes back from the last byte for the marker byte 1 and checks
						// at most 8 positions; finding none gives null. Example: a 5-byte
						// plaintext was sent as its bytes followed by 1, 0, 0, so the scan stops
						// at index 5 and returns the first 5 bytes.
						byte[] inbuf = ecb_decry_proc(cipher, (int) (cipher.length / 8), key);
						int i = 0,tail_posi = cipher.length - 1;;
						byte[] p = inbuf;
						while (p[tail_posi] != 1)
						{ tail_posi--;i++; if(i>=8) return null;} 
						outdata = new byte[tail_posi];
						for (i = 0; i < tail_posi; i++)
							outdata[i] = inbuf[i];
					}
					return outdata;
				case 4:
					if (cipher.length > MAX_TEXT_LEN * 2)
						return null;
					if (true) 
					{
						// Same unpadding as the LAST case, for a message decrypted in one pass.
						byte[] inbuf = ecb_decry_proc(cipher, (int) (cipher.length / 8), key);
						int i = 0,tail_posi = cipher.length - 1;;
						byte[] p = inbuf;
						while (p[tail_posi] != 1)
						{ tail_posi--;i++; if(i>=8) return null;} 
						outdata = new byte[tail_posi];
						for (i = 0; i < tail_posi; i++)
							outdata[i] = inbuf[i];
					}
					return outdata;
				default:
				break;
			}
			return null;
	}

	/**
	 * Encrypts one chunk. A full chunk must be exactly 4096 bytes and becomes 512 blocks with no
	 * padding. A final chunk of up to 4096 bytes gets 1 to 8 padding bytes, so its output is the
	 * next multiple of 8 strictly above its length.
	 */
	protected byte[] enc_message_da(int status, byte[] plain, byte[] key) 
	{
		int plain_size = plain.length;
		switch (status) 
		{
			case 1: 
				if (plain_size != MAX_TEXT_LEN + MAX_TEXT_LEN)
					return null;
				else
					return ecb_encry_proc(plain, (int) (MAX_TEXT_LEN / 4), key);
			case 2: 
				if (plain_size != MAX_TEXT_LEN + MAX_TEXT_LEN)
					return null;
				else
					return ecb_encry_proc(plain, (int) (MAX_TEXT_LEN / 4), key);
			case 3: 
				if (plain_size > MAX_TEXT_LEN + MAX_TEXT_LEN)
					return null;
				if (true) 
				{
					char[] inbuf;
					byte[] last8bytes;
					char[] word_point;
					int cfb_block = 8;
					// Padding always adds at least one byte so the marker fits: 5 bytes gets 3,
					// and 8 bytes gets a full 8.
					int pad_bytes = cfb_block - (plain.length) % cfb_block;
					int pad_zero_no = pad_bytes - 1;
					int tail_bytes = plain.length; /* 加密数据长度 */
					// Whole 16-bit words in the data; an odd last byte is carried into the padding
					// buffer instead.
					int first_sndword = tail_bytes >> 1; /* 加密数据能表为word的部分长度 */
					inbuf = new char[2 + first_sndword
					   + ((pad_bytes + 1) >> 1)];
					// Word 0 holds the padded length in words plus 1, so (inbuf[0]-1)/4 below is
					// the block count. Example: 5 bytes pad to 8, which is 4 words, so inbuf[0] =
					// 5 and there is one block.
					inbuf[0] = (char)(((tail_bytes + pad_bytes) >> 1) + 1);
					inbuf[1] = ENC_MSG_LAST_ECB;
					word_point = idea_uchar_to_ushort(plain);
					int i = 0;
					for (i = 0; i < first_sndword; i++)
						inbuf[i + 2] = word_point[i];

					// With an odd length the leftover data byte shares a word with the marker, so
					// the padding buffer starts with it. The buffer is then pad_bytes+1 or
					// pad_bytes long, an even count that converts to (pad_bytes+1)>>1 words.
					if (tail_bytes % 2 == 1)
					{
						last8bytes = new byte[pad_zero_no + 2];
						last8bytes[0] = plain[plain_size - 1];
						last8bytes[1] = 1;
						for (i = 0; i < pad_zero_no; i++)
							last8bytes[i + 2] = 0;
					}
					else
					{ 
						last8bytes = new byte[pad_zero_no + 1];
						last8bytes[0] = 1;
						for (i = 0; i < pad_zero_no; i++)
							last8bytes[i + 1] = 0;
					}
					word_point = idea_uchar_to_ushort(last8bytes);
					for (i = 0; i < (((pad_bytes + 1) >> 1)); i++)
						inbuf[i + 2 + first_sndword] = word_point[i];
	
					// Drops the two header words so only data and padding are encrypted.
					char[] t_inbuf = subset(inbuf, 2);
					return ecb_encry_proc(
							idea_ushort_to_uchar(t_inbuf),
							(int) (inbuf[0] - 1) / 4, key);
				}

			// Same padding as the LAST case; here the second header word stays zero and is dropped
			// the same way.
			case 4: 
				if (plain_size > MAX_TEXT_LEN + MAX_TEXT_LEN)
					return null;
				if (true) 
				{
					char[] inbuf;
					byte[] last8bytes;
					char[] word_point;

					int cfb_block = 8;
					int pad_bytes = cfb_block - (plain.length) % cfb_block;
					int pad_zero_no = pad_bytes - 1;
					int tail_bytes = plain.length; /* 加密数据长度 */
					int first_sndword = tail_bytes >> 1; /* 加密数据能表为word的部分长度 */

					inbuf = new char[2 + first_sndword + ((pad_bytes + 1) >> 1)];
					inbuf[0] = (char)(((tail_bytes + pad_bytes) >> 1) + 1);
					word_point = idea_uchar_to_ushort(plain);
					int i = 0;

					for (i = 0; i < first_sndword; i++)
						inbuf[i + 2] = word_point[i];
					if (tail_bytes % 2 == 1) 
					{
						last8bytes = new byte[pad_zero_no + 2];
						last8bytes[0] = plain[plain_size - 1];
						last8bytes[1] = 1;
						for (i = 0; i < pad_zero_no; i++)
							last8bytes[i + 2] = 0;
					} 
					else 
					{
						last8bytes = new byte[pad_zero_no + 1];
						last8bytes[0] = 1;
						for (i = 0; i < pad_zero_no; i++)
							last8bytes[i + 1] = 0;
					}
					word_point = idea_uchar_to_ushort(last8bytes);
					for (i = 0; i < (((pad_bytes + 1) >> 1)); i++)
						inbuf[i + 2 + first_sndword] = word_point[i];

					char[] t_inbuf = subset(inbuf, 2);
					return ecb_encry_proc(
							idea_ushort_to_uchar(t_inbuf),
							(int) (inbuf[0] - 1) / 4, key);
				}

			default:
			break;
		}
		return null;
	}

	/**
	 * Applies the same size rules as Dec_Message_DA but without the multiple-of-8 test, since
	 * padding comes later.
	 */
	private byte[] Enc_Message_DA(int status, byte[] plain, byte[] key) 
	{
		if (((status == MID) || (status == FIRST))
				&& (plain.length != MAX_TEXT_LEN * 2))
			return null;
		else if (((status == LAST) || (status == ONLY))
				&& (plain.length > MAX_TEXT_LEN * 2))
			return null;
		else
			return enc_message_da(status, plain, key);
	}
	
	/**
	 * Splits ciphertext into 4096-byte FIRST and MID chunks plus a trailing LAST chunk, decrypts
	 * each, and joins them; any failed chunk makes the whole result null. Example: a 4096-byte
	 * plaintext encrypts to 4104 bytes. That splits into a FIRST chunk of 4096 and a LAST chunk of
	 * 8 holding only padding, which returns 4096 + 0 bytes.
	 */
	private byte[] CSP_DADecrypt(byte[] input, byte[] key) 
	{
		if (input.length <= MAX_BLOCK_LEN)
			return Dec_Message_DA(ONLY, input, key);
		else 
		{
			int bytesLeft = input.length;
			int bytesOver = 0;
			byte[] t_input = subset(input, bytesOver, MAX_BLOCK_LEN);
			byte[] output = (byte[])null;
			byte[] t_output = Dec_Message_DA(FIRST, t_input, key);
			if (t_output != null) 
			{
				bytesLeft -= MAX_BLOCK_LEN;
				bytesOver += MAX_BLOCK_LEN;
				output = append(output, t_output);
				// The loop stops once 4096 or fewer bytes remain, so the LAST chunk holds between
				// 1 and 4096 bytes.
				while (bytesLeft > MAX_BLOCK_LEN) 
				{
					t_input = subset(input, bytesOver, MAX_BLOCK_LEN);
					t_output = Dec_Message_DA(MID, t_input, key);
					if (t_output != null) 
					{
						bytesLeft -= MAX_BLOCK_LEN;
						bytesOver += MAX_BLOCK_LEN;
						output = append(output, t_output);
					} 
					else
						return null;
				}
				t_input = subset(input, bytesOver, bytesLeft);
				t_output = Dec_Message_DA(LAST, t_input, key);
				if (t_output != null) 
				{
					output = append(output, t_output);
					return output;
				} 
				else 
				{
					return null;
				}
			} 
			else 
			{
				return null;
			}
		}
	}
	
	/**
	 * Requires a 16-byte key, then splits plaintext as CSP_DADecrypt does: FIRST and MID chunks
	 * are unpadded, and the LAST chunk of 1 to 4096 bytes is padded. Example: 8192 bytes becomes
	 * FIRST 4096 and LAST 4096, and the LAST chunk grows to 4104 for 8200 bytes in all.
	 */
	private byte[] CSP_DAEncrypt(byte[] input, byte[] key) 
	{
		if (key.length != 16)
			return null;
		if (input.length <= MAX_BLOCK_LEN)
			return Enc_Message_DA(ONLY, input, key);
		else 
		{
			int bytesLeft = input.length;
			int bytesOver = 0;
			byte[] t_input = subset(input, bytesOver, MAX_BLOCK_LEN);
			byte[] output = (byte[])null;
			byte[] t_output = Enc_Message_DA(FIRST, t_input,
					key);
			if (t_output != null) 
			{
				bytesLeft -= MAX_BLOCK_LEN;
				bytesOver += MAX_BLOCK_LEN;
				output = append(output, t_output);
				while (bytesLeft > MAX_BLOCK_LEN) 
				{
					t_input = subset(input, bytesOver, MAX_BLOCK_LEN);
					t_output = Enc_Message_DA(MID, t_input, key);
					if (t_output != null) 
					{
						bytesLeft -= MAX_BLOCK_LEN;
						bytesOver += MAX_BLOCK_LEN;
						output = append(output, t_output);
					} 
					else
							return null;
				}
				t_input = subset(input, bytesOver, bytesLeft);
				t_output = Enc_Message_DA(LAST, t_input, key);
				if (t_output != null) 
				{
					output = append(output, t_output);
					return output;
				} 
				else 
				{
					return null;
				}
			} 
			else 
			{
				return null;
			}
		}
	}

	/**
	 * try to create a 16 bytes length random key by protocol IDEA.
	 *
	 * @return key
	 */
	public byte [] creatRandomKey()
	{
        Digest p = new Digest();
        byte [] randombytes = new byte[100];
        // 100 SecureRandom bytes hashed with MD5 give the 16-byte length CSP_DAEncrypt demands.
        Random rad = new SecureRandom();
        rad.nextBytes(randombytes);
        byte [] md = Digest.digestWithMD5(randombytes);
        
        return md;
    }
	
	/**
	 * seal/open the cipher or clear text
	 *
	 * @param keyder cer stored by DER format
	 * @param openORseal open/seal flag
	 * @param indata in data
	 * @return result data
	 */
	protected byte[] EnvelopProc(byte[] keyder, int openORseal, byte[] indata)
	{
		byte[] result = (byte[])null;
		byte[] encdata;
		byte[] rankey;
		DEREncodableVector asnseq = new DEREncodableVector();
		
		try
		{   
			if(openORseal == SEAL)
			{
			    // keyder must be a DER sequence whose first two elements are the RSA modulus and
			    // public exponent; any other layout throws into the catch and returns null.
			    ByteArrayInputStream bIn = new ByteArrayInputStream(keyder);
			    ASN1InputStream aIn = new ASN1InputStream(bIn);
			    DERObject dobj = aIn.readObject();
			    ASN1Sequence ass = (ASN1Sequence)dobj;
			    bIn.close();
			    
			    BigInteger mod =    DERInteger.getInstance(ass.getObjectAt(0)).getValue();
			    BigInteger exp = DERInteger.getInstance(ass.getObjectAt(1)).getValue();
			    
			    // The random key is RSA-encrypted with PKCS#1 v1.5 padding. The data is encrypted
			    // under it through encrypt(byte[], byte[]), which hashes it with MD5 first, and
			    // the OPEN branch repeats that hash after recovering the key.
			    rankey = creatRandomKey();
			    RSAKeyParameters pubParameters = new RSAKeyParameters(false,mod,exp);
			    AsymmetricBlockCipher eng = new RSAEngine();
			    AsymmetricBlockCipher eng1 = new PKCS1Encoding(eng);
				eng1.init(true, pubParameters);

				byte[] enckey = eng1.processBlock(rankey,0,rankey.length);
				encdata = this.encrypt(rankey,indata);
				
				byte[] alg = new byte[8];
				alg[0]=0x49;alg[1]=0x44;alg[2]=0x45;alg[3]=0x41;
				alg[4]=0x2d;alg[5]=0x52;alg[6]=0x53;alg[7]=0x41;   //IDEA-RSA
				
				// The sequence holds version 1, an algorithm tag, the encrypted key and the
				// encrypted data; OPEN reads key and data from elements 2 and 3, so this order
				// must hold.
				DERInteger verobj = new DERInteger(1);
				asnseq.add(verobj);
				
				DERUnknownTag algobj = new DERUnknownTag(7,alg);
				asnseq.add(algobj);
				
				DEROctetString asnkey = new DEROctetString(enckey);//key data
				asnseq.add(asnkey);
				
				DEROctetString asndat = new DEROctetString(encdata);//encrypted data
				asnseq.add(asndat);
				
				DERSequence derseq = new DERSequence(asnseq);
				DERBitString asntd = new DERBitString(derseq);
				
				// The bit string's content bytes are the DER encoding of the sequence, which is
				// what the OPEN branch parses from indata.
				result = asntd.getBytes();
			}
			else if (openORseal == OPEN)
			{
				// keyder must be a DER sequence in PKCS#1 private key order: element 0 is skipped,
				// then come the modulus, public exponent, private exponent, p, q, dP, dQ and qInv.
				ByteArrayInputStream bIn = new ByteArrayInputStream(keyder);
			    ASN1InputStream aIn = new ASN1InputStream(bIn);
			    DERObject encdobj = aIn.readObject();
			    ASN1Sequence encass = (ASN1Sequence)encdobj;
			    
			    BigInteger mod =    DERInteger.getInstance(encass.getObjectAt(1)).getValue();
			    BigInteger pubexp = DERInteger.getInstance(encass.getObjectAt(2)).getValue();
			    BigInteger privexp = DERInteger.getInstance(encass.getObjectAt(3)).getValue();
			    BigInteger primeP = DERInteger.getInstance(encass.getObjectAt(4)).getValue();
			    BigInteger primeQ = DERInteger.getInstance(encass.getObjectAt(5)).getValue();
			    BigInteger DP = DERInteger.getInstance(encass.getObjectAt(6)).getValue();
			    BigInteger DQ = DERInteger.getInstance(encass.getObjectAt(7)).getValue();
			    BigInteger QmodP = DERInteger.getInstance(encass.getObjectAt(8)).getValue();
			    
			    bIn.close();
			    
			    bIn = new ByteArrayInputStream(indata);
			    aIn = new ASN1InputStream(bIn);
			    
			    DERObject inobj = aIn.readObject();
			    ASN1Sequence inSquen = (ASN1Sequence)inobj;
			    
			    byte[] enckey = ASN1OctetString.getInstance(inSquen.getObjectAt(2)).getOctets();
			    byte[] data = ASN1OctetString.getInstance(inSquen.getObjectAt(3)).getOctets();
			    
			    // The private exponent handed to the key parameters is computed as the inverse of
			    // the public exponent modulo (p-1)(q-1).
			    BigInteger onepar = new BigInteger("1",16);
			    BigInteger priexp = pubexp.modInverse(
			    		(primeP.subtract(onepar)).multiply(primeQ.subtract(onepar)));
			    
			    RSAPrivateCrtKeyParameters parameters = 
			    	(RSAPrivateCrtKeyParameters)new RSAPrivateCrtKeyParameters(
			    			mod,pubexp,priexp,primeP,primeQ,DP,DQ,QmodP);
			    AsymmetricBlockCipher eng = new RSAEngine();
			    AsymmetricBlockCipher eng1 = new PKCS1Encoding(eng);
				eng1.init(false, parameters);

				// PKCS#1 decryption recovers the random key, which decrypt(byte[], byte[]) then
				// hashes with MD5 just as the SEAL side did.
				byte[] rankey1 = eng1.processBlock(enckey,0,enckey.length);
				encdata = this.decrypt(rankey1,data);
				result = encdata;
			}
			else
			{
				result = (byte[])null;
			}
		} 
		catch (Exception e) 
		{
			// Any parse, cast or RSA failure is printed and turned into a null result instead of
			// being thrown.
			e.printStackTrace();
			result = (byte[])null;
		}
		return(result);
	}
	
	/**
	 * seal/open string data.
	 */
	protected byte[] EnvelopProc(byte[] keyder, int openORseal, String indata)
	{
		// getBytes uses the platform default charset.
		return EnvelopProc(keyder, openORseal, indata.getBytes());
	}
	
	/**
	 * Reads a public and a private key from DER files, seals the string "123", opens the envelope
	 * again, and writes both the envelope and the recovered bytes to files. Exceptions only print
	 * their message.
	 */
	public static void main(String[] args) 
	{
		Encrypt test = new Encrypt();
		
		File envolop = new File("e:/envolop.der");
		File openenvolop = new File("e:/openenvo.txt");
		File pubkeyfile = new File("e:/zhengshu/examplebankpubkey.der");
		File plainuserkey = new File("E:/zhengshu/examplebank私钥.der");
		
		byte[] bs = new byte[(int)envolop.length()];
		byte[] plainkeydata = new byte[(int)plainuserkey.length()];
		byte[] pubkey = new byte[(int)pubkeyfile.length()];
		try 
		{
			File prikeyf1 = new File("E:\\envo.der");
			byte[] prikey1 = new byte[(int)prikeyf1.length()];
			FileInputStream prikeyfile1 = new FileInputStream(prikeyf1);
			prikeyfile1.read(prikey1);
			prikeyfile1.close();
			
			FileInputStream plainkeyfile = new FileInputStream(plainuserkey);
			plainkeyfile.read(plainkeydata);
			plainkeyfile.close();
			
			FileInputStream publickeyfile = new FileInputStream(pubkeyfile);
			publickeyfile.read(pubkey);
			publickeyfile.close();
			
			byte[] envodata = test.EnvelopProc(pubkey, SEAL, "123");
			byte[] opendata = test.EnvelopProc(plainkeydata,OPEN,envodata);
			
			FileOutputStream keyfile = new FileOutputStream(envolop);
			keyfile.write(envodata);
			keyfile.close();
			
			FileOutputStream openfile = new FileOutputStream(openenvolop);
			openfile.write(opendata);
			openfile.close();
		} 
		catch (Exception e) 
		{
			System.out.println(e.getMessage());
		}
	}
}
