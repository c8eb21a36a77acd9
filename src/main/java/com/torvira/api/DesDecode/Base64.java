/*
 * Converts between byte arrays and standard Base64 text, using the A–Z, a–z, 0–9, + and / alphabet
 * with = padding. encode turns each 3-byte group into four characters and adds a space after every
 * 15 groups. decodeStream skips whitespace before each group, so it can read that output back.
 * decode collects the bytes from decodeStream in an in-memory buffer.
 */
package com.torvira.api.DesDecode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * BASE64加解码算法
 *
 */
public class Base64
{
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Maps one Base64 character to its 6-bit value: 'A'..'Z' give 0..25, 'a'..'z' give 26..51 and
     * '0'..'9' give 52..61. The padding sign '=' yields 0, so it adds no bits, and any other
     * character throws a RuntimeException.
     */
    private static int decodeChar(char c)
    {
        int n;
        if ((c >= 'A') && (c <= 'Z'))
            n = c - 65;
        else if ((c >= 'a') && (c <= 'z'))
            n = 26 + (c - 97);
        else if ((c >= '0') && (c <= '9'))
            n = 26 + 26 + (c - 48);
        else
            switch (c)
            {
            default:
                throw new RuntimeException("unexpected code: " + c);
            case '+':
                n = 62;
                break;
            case '/':
                n = 63;
                break;
            case '=':
                n = 0;
            }
        return n;
    }

    /**
     * The input must be made of complete four-character groups, which may be separated by any
     * characters up to ' '; a trailing partial group makes charAt throw. Example: "TWE=" gives k =
     * (19<<18) + (22<<12) + (4<<6) + 0 = 5071104, so bytes 77 and 97 are written, and the '=' in
     * the fourth slot stops decoding.
     */
    private static void decodeStream(String s, OutputStream out) throws IOException
    {
        int i = 0;
        int j = s.length();
        while (true)
        {
            while ((i < j) && (s.charAt(i) <= ' '))
                i++;
            if (i == j)
                break;
            int k = (decodeChar(s.charAt(i)) << 18) + (decodeChar(s.charAt(i + 1)) << 12) + (decodeChar(s.charAt(i + 2)) << 6) + decodeChar(s.charAt(i + 3));
            out.write(0xFF & k >> 16);
            // A '=' in the third slot means the group carried one byte, and in the fourth slot two
            // bytes. Either case ends the whole decode, so any text after the padding is ignored.
            if (s.charAt(i + 2) == '=')
                break;
            out.write(0xFF & k >> 8);
            if (s.charAt(i + 3) == '=')
                break;
            out.write(k & 0xFF);
            i += 4;
        }
    }

    public static byte[] decode(String s)
    {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try
        {
        	decodeStream(s, buf);
        }
        catch (IOException e)
        {
            throw new RuntimeException();
        }
        byte[] arrayOfByte = buf.toByteArray();
        try
        {
            buf.close();
            return arrayOfByte;
        }
        catch (IOException e)
        {
            System.err.println("Error while decoding BASE64: " + e.toString());
        }
        return arrayOfByte;
    }

    public static String encode(byte[] data)
    {
        int i = data.length;
        StringBuffer sb = new StringBuffer(3 * data.length / 2);
        int j = i - 3;
        int k = 0;
        int m = 0;
        // Full 3-byte groups are encoded while at least three bytes remain (m <= length - 3). For
        // inputs under 3 bytes, j is negative and the loop is skipped.
        while (m <= j)
        {
            int n = ((0xFF & data[m]) << 16) | ((0xFF & data[(m + 1)]) << 8) | (0xFF & data[(m + 2)]);
            sb.append(ALPHABET[(0x3F & n >> 18)]);
            sb.append(ALPHABET[(0x3F & n >> 12)]);
            sb.append(ALPHABET[(0x3F & n >> 6)]);
            sb.append(ALPHABET[(n & 0x3F)]);
            m += 3;
            // k counts the groups on the current line. After the 15th group (k == 14) a space is
            // appended and k restarts, so the text breaks every 60 characters. An input whose
            // length is a multiple of 45 bytes therefore ends with a space.
            int i1 = k + 1;
            if (k >= 14)
            {
                sb.append(" ");
                k = 0;
            }
            else
            {
                k = i1;
            }
        }
        int i2;
        // The 1 or 2 leftover bytes are padded: 2 bytes give three characters plus "=", and 1 byte
        // gives two characters plus "==". For 5 bytes, the loop handles bytes 0-2, m becomes 3 =
        // 5-2, and the output is 8 characters long.
        if (m == i - 2)
        {
            i2 = ((0xFF & data[m]) << 16) | ((0xFF & data[(m + 1)]) << 8);
            sb.append(ALPHABET[(0x3F & i2 >> 18)]);
            sb.append(ALPHABET[(0x3F & i2 >> 12)]);
            sb.append(ALPHABET[(0x3F & i2 >> 6)]);
            sb.append("=");
        }
        else if (m == i - 1)
        {
            i2 = (0xFF & data[m]) << 16;
            sb.append(ALPHABET[(0x3F & i2 >> 18)]);
            sb.append(ALPHABET[(0x3F & i2 >> 12)]);
            sb.append("==");
        }
        return sb.toString();
    }
}
