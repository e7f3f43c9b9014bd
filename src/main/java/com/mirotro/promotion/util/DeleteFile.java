/*
 * Deletes a file, or a whole directory tree depth-first so each directory is emptied before it is
 * deleted; failures are not reported.
 */
package com.mirotro.promotion.util;

import java.io.File;

/**
 * 删除文件或整个文件夹
 */
public class DeleteFile {

    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
