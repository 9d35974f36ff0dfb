/*
 * Static helpers that read a whole file into a String and append text to a file. Reading fills a 5
 * MB buffer chunk by chunk, trims each chunk to the bytes actually read and decodes it with the
 * platform default charset; appending opens the file in append mode and drops any IOException.
 */
package com.evtevia.epri.iscp.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 文件操作工具类.
 *
 */
public class FileOperate {
    /**
     * 读文件数据.
     * 
     * @param filePath
     *        文件路径
     * @return 结果
     */
    public static String readFileExclusive(String filePath) {
        // Yields an empty string when the file does not exist or any exception is caught.
        StringBuffer sb = new StringBuffer();
        try {
            File file = new File(filePath);
            if (file.exists()) {
                try (FileInputStream is = new FileInputStream(file)) {
                    byte[] buffer = new byte[5 * 1024 * 1024];
                    int len = -1;
                    while ((len = is.read(buffer)) != -1) {
                        // For a 100-byte file, read returns 100 and subArray copies just those 100
                        // bytes, so unused buffer bytes are not decoded.
                        sb.append(new String(subArray(buffer, len)));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * 向文件末尾追加写入内容.
     * 
     * @param filePath
     *        文件路径
     * @param content
     *        文件内容
     */
    public static void appandFile(String filePath, String content) {
        // The true flag opens the file in append mode, creating it if it does not exist.
        try (FileWriter fileWriter = new FileWriter(filePath, true)) {
            fileWriter.write(content);
        } catch (IOException e) {
        }

    }

    /*
     * 截取数组前len个字节.
     * 
     * @param data 原数组
     * 
     * @param len 截取长度
     * 
     * @return result
     */
    private static byte[] subArray(byte[] data, int len) {
        byte[] dataResult;
        // When len equals the buffer length, the buffer itself is returned with no copy; the
        // caller decodes it before the next read overwrites it.
        if (len < data.length) {
            dataResult = new byte[len];
            System.arraycopy(data, 0, dataResult, 0, len);
            return dataResult;
        } else {
            return data;
        }
    }
}
