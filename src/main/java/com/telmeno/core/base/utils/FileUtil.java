/*
 * Static helpers with no shared state: an appending text writer run on the shared cached thread
 * pool, gzip compression, a decompressor that reads non-gzip input as plain UTF-8, and small size,
 * delete, extension and .nomedia helpers.
 */
package com.telmeno.core.base.utils;

import com.telmeno.core.base.utils.thread.CommonCachedExecutors;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 文件工具
 */
public class FileUtil {

    public static void writeStringToSDInBackground(String filePath, String content) {
        // Returns at once; the append runs later on a pool thread, IOException is only printed,
        // and filePath needs a parent since getParentFile is dereferenced.
        CommonCachedExecutors.runInThread(() -> {
            File file = new File(filePath);
            file.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(content);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    public static byte[] getGZIPBytes(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If writing fails, the bytes produced so far are still returned.
        return out.toByteArray();
    }

    /**
     * gzip 数据解压为文本,未压缩的数据按 UTF-8 读出
     */
    public static String getUnZipString(byte[] data) throws IOException {
        // Tests for the gzip magic bytes 0x1f 0x8b, masked to unsigned; input shorter than 2 bytes
        // or without them, such as 0x68 0x69, is decoded directly, here to "hi".
        if (data.length < 2 || (data[0] & 0xff) != 0x1f || (data[1] & 0xff) != 0x8b) {
            return new String(data, StandardCharsets.UTF_8);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toString("UTF-8");
    }

    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * 扩展名,无扩展名时返回原文件名
     */
    public static String getExtensionName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // "a.png" gives "png"; "noext" and "a." come back unchanged; ".nomedia" gives "nomedia".
        return dot >= 0 && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : fileName;
    }

    /**
     * 目录下放置 .nomedia,使相册不扫描该目录
     */
    public static void hideMedia(String dirPath) {
        File dir = new File(dirPath);
        dir.mkdirs();
        try {
            // createNewFile returns false when the marker already exists, so repeated calls change
            // nothing.
            new File(dir, ".nomedia").createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
