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

    private static int decodeChar(char paramChar)
    {
        int n;
        if ((paramChar >= 'A') && (paramChar <= 'Z'))
            n = paramChar - 65;
        else if ((paramChar >= 'a') && (paramChar <= 'z'))
            n = 26 + (paramChar - 97);
        else if ((paramChar >= '0') && (paramChar <= '9'))
            n = 26 + 26 + (paramChar - 48);
        else
            switch (paramChar)
            {
            default:
                throw new RuntimeException("unexpected code: " + paramChar);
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

    private static void decodeStream(String paramString, OutputStream paramOutputStream) throws IOException
    {
        int i = 0;
        int j = paramString.length();
        while (true)
        {
            while ((i < j) && (paramString.charAt(i) <= ' '))
                i++;
            if (i == j)
                break;
            int k = (decodeChar(paramString.charAt(i)) << 18) + (decodeChar(paramString.charAt(i + 1)) << 12) + (decodeChar(paramString.charAt(i + 2)) << 6) + decodeChar(paramString.charAt(i + 3));
            paramOutputStream.write(0xFF & k >> 16);
            if (paramString.charAt(i + 2) == '=')
                break;
            paramOutputStream.write(0xFF & k >> 8);
            if (paramString.charAt(i + 3) == '=')
                break;
            paramOutputStream.write(k & 0xFF);
            i += 4;
        }
    }

    public static byte[] decode(String paramString)
    {
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        try
        {
        	decodeStream(paramString, localByteArrayOutputStream);
        }
        catch (IOException localIOException1)
        {
            throw new RuntimeException();
        }
        byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
        try
        {
            localByteArrayOutputStream.close();
            return arrayOfByte;
        }
        catch (IOException localIOException2)
        {
            System.err.println("Error while decoding BASE64: " + localIOException2.toString());
        }
        return arrayOfByte;
    }

    public static String encode(byte[] paramArrayOfByte)
    {
        int i = paramArrayOfByte.length;
        StringBuffer localStringBuffer = new StringBuffer(3 * paramArrayOfByte.length / 2);
        int j = i - 3;
        int k = 0;
        int m = 0;
        while (m <= j)
        {
            int n = ((0xFF & paramArrayOfByte[m]) << 16) | ((0xFF & paramArrayOfByte[(m + 1)]) << 8) | (0xFF & paramArrayOfByte[(m + 2)]);
            localStringBuffer.append(ALPHABET[(0x3F & n >> 18)]);
            localStringBuffer.append(ALPHABET[(0x3F & n >> 12)]);
            localStringBuffer.append(ALPHABET[(0x3F & n >> 6)]);
            localStringBuffer.append(ALPHABET[(n & 0x3F)]);
            m += 3;
            int i1 = k + 1;
            if (k >= 14)
            {
                localStringBuffer.append(" ");
                k = 0;
            }
            else
            {
                k = i1;
            }
        }
        int i2;
        if (m == i - 2)
        {
            i2 = ((0xFF & paramArrayOfByte[m]) << 16) | ((0xFF & paramArrayOfByte[(m + 1)]) << 8);
            localStringBuffer.append(ALPHABET[(0x3F & i2 >> 18)]);
            localStringBuffer.append(ALPHABET[(0x3F & i2 >> 12)]);
            localStringBuffer.append(ALPHABET[(0x3F & i2 >> 6)]);
            localStringBuffer.append("=");
        }
        else if (m == i - 1)
        {
            i2 = (0xFF & paramArrayOfByte[m]) << 16;
            localStringBuffer.append(ALPHABET[(0x3F & i2 >> 18)]);
            localStringBuffer.append(ALPHABET[(0x3F & i2 >> 12)]);
            localStringBuffer.append("==");
        }
        return localStringBuffer.toString();
    }
}
