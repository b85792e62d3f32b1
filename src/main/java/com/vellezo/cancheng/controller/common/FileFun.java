/*
 * Path and file helpers: they resolve the app's default database and private file locations and
 * the external storage root when it is mounted, create or test directories, and load a whole file
 * into a byte array. Each method is static and works only on its arguments.
 */
package com.vellezo.cancheng.controller.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileFun {
    public  FileFun(){

    }

    public static String getDefaultDataBasePath(Context context, String db_name) {
        return context.getDatabasePath(db_name).getAbsolutePath();
    }

    public static String getDefaultOutputPath(Context context, String db_name) {
        return context.getFileStreamPath(db_name).getAbsolutePath();
    }


    /**
     * Returns "" when external storage is not mounted, so callers need to check for an empty
     * result before building paths on it.
     */
    public static String getSDPath() {
        String path = "";

        boolean CanUseSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if (CanUseSDCard) {
            path = Environment.getExternalStorageDirectory().toString();
        }

        return path;
    }

    /**
     * Returns true if the path already exists, even as a plain file, or if mkdirs created it along
     * with any missing parents.
     */
    public static boolean CreatePathFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

    public static boolean isExist(String path) {
        File file = new File(path);
        return file.exists();

    }

    /**
     * Sizes the buffer from available(), then fills it in reads of at most 1024 bytes; a 2500-byte
     * file takes reads of 1024, 1024 and 452. Returns null on any exception, including a failure
     * to close the stream.
     */
    public static byte[] GetFileBytes(File file)
    {
        byte[] buf = null;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(file);
            int size = fis.available();
            buf = new byte[size];
            int offset = 0;
            int rdsize = 0;
            // read in chunks of at most 1024 bytes
            while(offset < size)
            {
                int rsize = size - offset;
                if(rsize >= 1024)
                    rdsize = fis.read(buf, offset, 1024);
                else
                    rdsize = fis.read(buf, offset, rsize);
                offset += rdsize;
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            try {
                if(fis != null)
                {
                    fis.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                buf = null;
            }
        }

        return buf;
    }
}
