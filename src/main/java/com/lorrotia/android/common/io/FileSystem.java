package com.lorrotia.android.common.io;

import android.text.TextUtils;

import com.lorrotia.android.common.debug.Dbg;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File system utility methods
 */
public class FileSystem {

    private static final String TAG = "FileSystem";

    /*
     *  Closing the given stream
     */
    public static void closeStream(Closeable stream) {
        // A failed close is only logged, so callers can use this in finally blocks without masking
        // an earlier exception.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Dbg.e(TAG, e.getMessage());
            }
        }
    }

    /*
     *  Make the copy of the given input stream into the given output stream.
     */
    public static long copy(InputStream input,
                           OutputStream output)
            throws IOException {

        // The same 2 KB size sizes both buffers and each read.
        final byte[] buffer = new byte[2 * 1024];
        long out_total = 0;

        BufferedInputStream in = new BufferedInputStream(input, buffer.length);
        BufferedOutputStream out = new BufferedOutputStream(output, buffer.length);
        try {

            int n;
            while ((n = in.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, n);
                out_total += n;
            }

            out.flush();
        } finally {
            try {
                // Both streams passed in are always closed, even on failure, so callers must not
                // use them afterwards.
                out.close();
            } catch (IOException e) {
                Dbg.e(TAG, e.getMessage());
            }

            try {
                in.close();
            } catch (IOException e) {
                Dbg.e(TAG, e.getMessage());
            }
        }

        return out_total;
    }

    /*
     * Make the simple copy of file
     */
    public static void copyFile(File src,
                                File dst)
            throws IOException {
        FileChannel in_file = null;
        FileChannel out_file = null;
        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            in_file = in.getChannel();
            out_file = out.getChannel();

            // transferTo may move fewer bytes than asked, so it is called until all are moved.
            final long size = in_file.size();
            long position = 0;
            while (position < size) {
                position += in_file.transferTo(position, size - position, out_file);
            }
        } finally {
            // Closing a channel can throw and skip the closes after it.
            if (in_file != null) {
                in_file.close();
            }

            if (out_file != null) {
                out_file.close();
            }

            if (in != null) {
                in.close();
            }

            if (out != null) {
                out.close();
            }
        }
    }

    /*
     * Make the recursive removal of the given path.
     */
    public static void deletePath(File path, boolean keep_root) {

        try {
            // Children are removed first, because a directory can only be deleted once it is
            // empty.
            if (path.isDirectory()) {
                //recurse through subdirectories
                File[] subdirs = path.listFiles();
                if (subdirs != null) {
                    for (File child : subdirs) {
                        deletePath(child, false);
                    }
                }
            }

            // keep_root leaves the top directory but empties it; every nested path is always
            // deleted.
            if (!keep_root) {
                path.delete();
            }
        } catch (Exception ex) {
        }
    }

    /*
     * Retrieve folder/file recursively size
     */
    public static long RecursiveSize(File dir) {

        // A path that does not exist is not a directory, and length() returns 0 for it.
        if (dir.isDirectory()) {
            long result = 0;
            File[] filelist = dir.listFiles();
            if (filelist != null) {
                for (int i = 0; i < filelist.length; i++) {
                    // Recursive call if it's a directory
                    result += RecursiveSize(filelist[i]);
                }
            }
            return result;
        } else {
            // It's a file, return its size
            return dir.length();
        }
    }

    /**
     * @param source source which hash (md5) needs to be checked against
     * @param file   local file for calculating the hash (md5)
     * @return <code>true</code> when the hash (md5) of the file matches the <code>source</code>.
     * Otherwise <code>false</code>.
     */
    public static boolean checkMD5(String source, File file) {
        if (TextUtils.isEmpty(source) || file == null) {
            return false;
        }

        String calculatedDigest = calculateMD5(file);
        if (calculatedDigest == null) {
            return false;
        }

        // The comparison ignores case, so uppercase hex sources match too.
        return calculatedDigest.equalsIgnoreCase(source);
    }

    /**
     * Calculates the hash (md5) of the given file.
     *
     * @param file file for which the hash (md5) needs to be calculated
     * @return The md5 hash of the file as a String, <code>null</code> if any error occurs
     */
    public static String calculateMD5(File file) {
        MessageDigest digest;

        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        InputStream is;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }

        byte[] buffer = new byte[8192];
        int read;
        try {
            // A read returning 0 also ends the loop; it stops at -1 on end of stream.
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            BigInteger bigInt = new BigInteger(1, md5sum);
            // Left-pads with zeros to 32 hex digits, since BigInteger drops leading zeros; a
            // digest starting 0x0a gives "0a..." and not "a...".
            return String.format("%32s", bigInt.toString(16)).replace(' ', '0');
        } catch (IOException e) {
            return null;
        } finally {
            closeStream(is);
        }
    }
}
