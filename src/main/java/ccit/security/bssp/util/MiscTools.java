package ccit.security.bssp.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 
 *         Miscellous Tools
 */

public class MiscTools {

    public MiscTools() {
    }

    /**
     * check whether the input data is in pem format
     * <p>
     * </p>
     * 
     * @param src
     *            src data
     * @return the src data without spaces and line breaks if it's in pem
     *         format, else null
     */
    public static byte[] checkPEM(byte src[]) {
        String charset = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789/+= \r\n-";
        for (int i = 0; i < src.length; i++)
            if (charset.indexOf(src[i]) == -1)
                return null;

        StringBuffer sb = new StringBuffer(src.length);
        String s = new String(src);
        for (int i = 0; i < s.length(); i++)
            if (s.charAt(i) != ' ' && s.charAt(i) != '\r' && s.charAt(i) != '\n')
                sb.append(s.charAt(i));

        src = sb.toString().getBytes();
        return src;
    }

    /*
     * read a file into a byte array sized to the file length.
     */
    public static byte[] readfile(String filename) {

        File keyfile = new File(filename);
        byte keyBuffer[] = new byte[(int) keyfile.length()];
        FileInputStream inStream = null;
        try {
            inStream = new FileInputStream(keyfile);
            inStream.read(keyBuffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return keyBuffer;
    }

    /**
     * write data to file filename
     * <p>
     * </p>
     * 
     * @param filename
     *            -- the file name
     * @param data
     *            -- data written to file
     * @return void
     */
    public static void writefile(String filename, byte[] data) {

        File keyfile = new File(filename);
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(keyfile);
            outStream.write(data);
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            try {
                outStream.close();
            } catch (Exception e1) {
                // close failures are ignored
            }
        }
    }
}
