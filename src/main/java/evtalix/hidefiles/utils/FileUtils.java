package evtalix.hidefiles.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Copies the file into the app's private files directory under the given name and returns the
     * copy's absolute path. kind tells what the file is (1 images, 3 videos); all kinds share the
     * directory, and the callers give each file its own name.
     */
    public static String saveFileToInternalStorage(Context context, File file, String name, int kind) throws IOException {
        File saved = new File(context.getFilesDir(), name);
        copy(file.getAbsolutePath(), saved.getAbsolutePath());
        return saved.getAbsolutePath();
    }

    /**
     * Copies the bytes of one file to another path, replacing a file that is there.
     */
    public static void copy(String from, String to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static void delete(String path) {
        new File(path).delete();
    }
}
