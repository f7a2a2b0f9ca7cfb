/*
 * Tests two helper programs in this package against the real file system. Test.main must write an
 * animation-list file at a fixed drive path. Updename must rename files into numbered icon PNGs.
 */
package com.galrarel.plancat.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DevToolsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void testMainWritesTheSixteenFrameItemsOnTheAuthorsPath() throws Exception {
        File out = new File("D:\\imagestexts\\xml.java");
        // createNewFile returns false when the file already exists, so a leftover file fails the
        // test before main runs. Once past this point, the finally block deletes it.
        assertTrue(out.createNewFile());
        try {
            com.galrarel.plancat.java.Test.main(new String[0]);
            // Up to 100 waits of 50 ms, about 5 s, for main to write anything.
            for (int i = 0; i < 100 && out.length() == 0; i++) {
                Thread.sleep(50);
            }
            String xml = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
            Matcher item = Pattern.compile(" <item android:drawable=\"@drawable/icon_catchanshi(\\d+)\" android:duration=\"100\"/>").matcher(xml);
            List<String> frames = new ArrayList<>();
            while (item.find()) {
                frames.add(item.group(1));
            }
            List<String> expected = new ArrayList<>();
            // Expected suffixes run 00 through 15, zero-padded by %02d, so 7 becomes "07"; order
            // and count must match exactly.
            for (int i = 0; i < 16; i++) {
                expected.add(String.format("%02d", i));
            }
            assertEquals(expected, frames);
        } finally {
            Files.deleteIfExists(out.toPath());
        }
    }

    @Test
    public void updenameRenamesToNumberedPngsAndKeepsExistingTargets() throws Exception {
        Updename.main(new String[0]);
        // main is expected to leave no folder at its fixed desktop path.
        assertFalse(new File("C:\\Users\\Administrator\\Desktop\\www").exists());

        File dir = tmp.getRoot(), photo = tmp.newFile("photo.jpg"), second = tmp.newFile("other.gif"), marked = tmp.newFile("done.1");
        // The .jpg is expected to become icon_whitecatywb07.png in its own directory, with the
        // source gone.
        Updename.unpdatnames(photo.getPath(), "07");
        assertFalse(photo.exists());
        assertTrue(new File(dir, "icon_whitecatywb07.png").isFile());
        // With the 07 PNG already present, renaming other.gif to the same number must leave it in
        // place.
        Updename.unpdatnames(second.getPath(), "07");
        assertTrue(second.exists());
        // The test expects done.1 to stay where it is and no 08 PNG to appear.
        Updename.unpdatnames(marked.getPath(), "08");
        assertTrue(marked.exists());
        assertFalse(new File(dir, "icon_whitecatywb08.png").exists());
    }
}
