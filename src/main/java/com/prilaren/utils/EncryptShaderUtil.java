/*
 * Loads bytes, text and bitmaps from assets, raw resources or file paths, optionally passing the
 * bytes through native decryptPictureData first. A single eager instance loads the native library
 * in its constructor and records failure rather than throwing. init supplies the Context needed
 * for asset and resource reads and sets the decrypt flag used by the public getters, except
 * getShaderFromFullPath, which always decrypts. Most read failures are printed and turned into
 * null for bytes and bitmaps, or an empty string for text.
 */
package com.prilaren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class EncryptShaderUtil {
    /**
     * volatile so a context set by init on one thread is seen by reads on another.
     */
    private volatile Context context;
    /**
     * 加载动态链接库时的错误
     */
    public boolean isInitFailure = false;

    /**
     * Built when the class loads, so the library load runs the first time the class is used.
     */
    public static EncryptShaderUtil instance = new EncryptShaderUtil();

    /**
     * Stays false until init runs, so full-path reads made before init skip decryption.
     */
    private boolean isEncrypt;

    private EncryptShaderUtil() {
        try {
            // Catching the link error lets the instance be built anyway; isInitFailure records it.
            System.loadLibrary("ArmArchNewEncrypt");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            isInitFailure = true;
        }
    }

    public void init(Context context) {
        this.context = context;
        // The one-argument form turns decryption on.
        this.isEncrypt = true;
    }

    public void init(Context context, boolean isEncrypt) {
        this.context = context;
        this.isEncrypt = isEncrypt;
    }


    public byte[] getBinFromAsset(String path) {
        return privateGetBinFromAsset(path, isEncrypt);
    }

    public byte[] getBinFromFullPath(String path) {
        return privateGetBinFromFullPath(path, isEncrypt);
    }

    public String getShaderStringFromAsset(String path) {
        return privateGetShaderStringFromAsset(path, isEncrypt);
    }

    public String getShaderStringFromRaw(int rawId) {
        return privateGetShaderStringFromRaw(rawId, isEncrypt);
    }

    public Bitmap getImageFromAsset(String path) {
        return privateGetImageFromAsset(path, isEncrypt);
    }

    public Bitmap getImageFromFullPath(String fullPath) {
        return privateGetImageFromFullPath(fullPath, isEncrypt);
    }

    /**
     * 根据完整的路径获取shader，总是按加密文件解密
     *
     * @param shaderFullPath 文件的完整路径
     */
    public String getShaderFromFullPath(String shaderFullPath) {
        // Ignores isEncrypt and always decrypts.
        byte[] datas = privateGetBinFromFullPath(shaderFullPath, true);
        if (datas == null) {
            return "";
        }
        try {
            // UTF-8 is a charset every Java platform supports, so the catch below is not expected
            // to run.
            return new String(datas, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return "";
    }

    private byte[] privateGetBinFromAsset(String path, boolean isEncrypt) {
        try {
            // If init was never called, context is null and the NullPointerException is caught
            // below, giving null.
            InputStream input = context.getAssets().open(path);
            int read;
            // Reads in 1000-byte chunks until read returns -1; a 2500-byte asset takes reads of
            // 1000, 1000 and 500.
            ByteArrayOutputStream byteArry = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[1000];
            while ((read = input.read(buffer)) != -1) {
                byteArry.write(buffer, 0, read);
            }
            input.close();
            byteArry.close();
            byte[] data = byteArry.toByteArray();
            // Decryption runs once on the whole file, after it is fully read.
            if (isEncrypt) {
                data = decryptPictureData(data);
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private byte[] privateGetBinFromFullPath(String fullPath, boolean isEncrypt) {
        try {
            // Needs no context, only the decrypt flag.
            InputStream input = new FileInputStream(fullPath);
            int read;
            ByteArrayOutputStream byteArry = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[1000];
            while ((read = input.read(buffer)) != -1) {
                byteArry.write(buffer, 0, read);
            }
            input.close();
            byteArry.close();
            byte[] data = byteArry.toByteArray();
            if (isEncrypt) {
                data = decryptPictureData(data);
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Bitmap privateGetImageFromAsset(String path, boolean isEncrypt) {
        InputStream input;
        try {
            input = context.getAssets().open(path);
            int read;
            ByteArrayOutputStream byteArry = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[1000];
            while ((read = input.read(buffer)) != -1) {
                byteArry.write(buffer, 0, read);
            }
            input.close();
            byteArry.close();
            byte[] data = byteArry.toByteArray();
            if (isEncrypt) {
                data = decryptPictureData(data);
            }
            // decodeByteArray gives null for data it cannot decode. Exceptions here also give
            // null, and their trace is printed.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Bitmap privateGetImageFromFullPath(String fullPath, boolean isEncrypt) {
        InputStream input;
        try {
            input = new FileInputStream(fullPath);
            int read;
            ByteArrayOutputStream byteArry = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[1000];
            while ((read = input.read(buffer)) != -1) {
                byteArry.write(buffer, 0, read);
            }
            input.close();
            byteArry.close();
            byte[] data = byteArry.toByteArray();
            if (isEncrypt) {
                data = decryptPictureData(data);
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String privateGetShaderStringFromAsset(String path, boolean isEncrypt) {
        try {
            byte[] data = privateGetBinFromAsset(path, isEncrypt);
            // A failed read and an empty asset both come back as the empty string.
            if (data == null || data.length == 0) {
                return "";
            }
            return new String(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String privateGetShaderStringFromRaw(int resId, boolean isEncrypt) {
        InputStream input;
        try {
            // Resource reads also need the context from init.
            input = context.getResources().openRawResource(resId);
            int read;
            ByteArrayOutputStream byteArry = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[1000];
            while ((read = input.read(buffer)) != -1) {
                byteArry.write(buffer, 0, read);
            }
            input.close();
            byteArry.close();
            byte[] data = byteArry.toByteArray();
            if (isEncrypt) {
                data = decryptPictureData(data);
            }
            String res = new String(data, "utf-8");
            return res;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Being static synchronized, calls lock the class, so decryptions from different threads run
     * one at a time.
     */
    private synchronized static native byte[] decryptPictureData(byte[] data);
}
