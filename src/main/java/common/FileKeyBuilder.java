package common;

import java.io.File;

public final class FileKeyBuilder {

    // A log file's key is its path: the directory joined with the file name.
    public static String build(String dir, String name) {
        return new File(dir, name).getPath();
    }
}
