/*
 * Static helpers that address files by path string. getFile creates missing parent folders, so
 * writeText and writeStream can write into folders that don't exist yet. Reads return null instead
 * of throwing, while writes throw IOException. Reads and writes share one 4096-byte copy loop.
 */
package com.bravanex.sdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files by path. Parent folders are made as needed.
 */
final class FileStore {
    static File getFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            // The mkdirs result is not checked; if the folder can't be made, the FileOutputStream
            // that follows fails instead.
            parent.mkdirs();
        }
        return file;
    }

    static boolean exists(String path) {
        return new File(path).exists();
    }

    static boolean delete(String path) {
        // Returns false when the file is absent, so deleting twice is harmless.
        return new File(path).delete();
    }

    /**
     * The file's UTF-8 text; null when it is absent or unreadable.
     */
    static String readText(String path) {
        File file = new File(path);
        // A missing file gives null without logging; only read errors are printed.
        if (!file.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(in, out);
                // The whole file is buffered in memory before decoding, so a multi-byte character
                // is never split across reads.
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    static void writeText(String path, String text) throws IOException {
        // FileOutputStream truncates an existing file, so old text is replaced rather than
        // appended to.
        FileOutputStream out = new FileOutputStream(getFile(path));
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * Copies the stream into the file until the stream ends.
     */
    static void writeStream(String path, InputStream in) throws IOException {
        FileOutputStream out = new FileOutputStream(getFile(path));
        try {
            copy(in, out);
        } finally {
            out.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at end of stream; only the n bytes actually read are written.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
