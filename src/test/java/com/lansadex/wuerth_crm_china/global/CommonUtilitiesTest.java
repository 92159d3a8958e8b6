/*
 * Writes 1000 known bytes to a file in the application's cache directory and checks, through
 * CommonUtilities, the file's name, extension, MIME type and Base64 content.
 */
package com.lansadex.wuerth_crm_china.global;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The file helpers on a file written here, as an attachment is prepared for upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonUtilitiesTest {

    @Test
    public void fileHelpersReadTheFile() throws IOException {
        byte[] content = new byte[1000];
        // The int is truncated to a byte, so values wrap; for example, i = 40 gives 280, which
        // becomes 24. The content is varied and not all zero, so a reader that drops, repeats or
        // reorders bytes fails the comparison.
        for (int i = 0; i < content.length; i++) content[i] = (byte) (i * 7);
        // With two dots and an upper-case extension, the test expects the name after the last path
        // separator, "JPG" with its case kept, and still "image/jpeg".
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "visit.photo.JPG");
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        String path = file.getAbsolutePath();

        assertEquals("visit.photo.JPG", CommonUtilities.getFileName(path));
        assertEquals("JPG", CommonUtilities.getFileExtension(path));
        assertEquals("image/jpeg", CommonUtilities.getFileMimeType(path));
        // Decoding with Base64.DEFAULT must give back exactly the written bytes.
        assertArrayEquals(content, Base64.decode(CommonUtilities.getEncodedFile(path), Base64.DEFAULT));
    }
}
