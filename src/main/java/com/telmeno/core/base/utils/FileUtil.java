package com.telmeno.core.base.utils;

import com.telmeno.core.base.utils.thread.CommonCachedExecutors;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    public static void writeStringToSDInBackground(String filePath, String content) {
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
        return dot >= 0 && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : fileName;
    }

    /**
     * 目录下放置 .nomedia,使相册不扫描该目录
     */
    public static void hideMedia(String dirPath) {
        File dir = new File(dirPath);
        dir.mkdirs();
        try {
            new File(dir, ".nomedia").createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
