// Stand-in for the document-reader SDK's file helpers.
package com.ralnevio.common.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FileUtil {
    private FileUtil() {
    }

    public static void copyFile(File from, File to) throws IOException {
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Deletes the folder at that path with everything in it; nothing if it isn't there. */
    public static void deleteDirectory(String path) {
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child.getPath());
                } else {
                    child.delete();
                }
            }
        }
        dir.delete();
    }

    /** The file's bytes; null if it can't be read. */
    public static byte[] readFile(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            RegCommonLog.E(e);
            return null;
        }
    }

    public static byte[] readFile(File file) {
        return readFile(file.getPath());
    }
}
