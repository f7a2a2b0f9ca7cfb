/*
 * Walks a folder tree and renames each file to icon_whitecatywb plus a two-digit index and .png.
 * The count starts at 1 within each folder, so the third file there becomes
 * icon_whitecatywb03.png.
 */
package com.galrarel.plancat.java;

import java.io.File;

public class Updename {


    public static void main(String[] args) {

        //将目录下的所有文件按序号重命名
        bianli(new File("C:\\Users\\Administrator\\Desktop\\www"));
    }

    private static void bianli(File file) {
        // listFiles gives no guaranteed order, so numbering can vary between runs. It returns null
        // for a plain file, which stops the recursion.
        File[] files = file.listFiles();
        if (files != null) {
            int i = 0;
            //遍历目录下所有文件
            for (File f : files) {
                if (f.isFile()) {
                    i++;
                    String number = i + "";
                    if (i < 10) {
                        number = "0" + i + "";
                    }
                    System.out.println(f.getPath());
                    unpdatnames(f.getPath(), number);
                }
                // Called on every entry; a folder starts its own count at 1.
                bianli(f);
            }
        }
    }


    public static void unpdatname(String filename) {
        // Names already ending in ".1" are left alone, so a second run does not add another
        // suffix.
        if (!filename.endsWith(".1")) {
            File f = new File(filename);
            File nf = new File(filename + ".1");

            if (nf.exists()) {
                System.out.println("已经存在！");
            } else {
                f.renameTo(nf);
            }
        }


    }

    public static void unpdatnames(String filename, String i) {
        if (!filename.endsWith(".1")) {

            File f = new File(filename);
            System.out.println(filename.substring(filename.length()-5));
            File nf = new File(f.getParentFile() +"/"+"icon_whitecatywb"+i+".png");
            // A name already taken is reported and the file keeps its old name.
            if (nf.exists()) {
                System.out.println("已经存在！");
            } else {
                System.out.println(nf.getPath());
                f.renameTo(nf);
            }
        }
    }
}
