/*
 * main builds a run of sixteen Android animation item entries naming icon_catchanshi00 through
 * icon_catchanshi15 and hands them to HelpUtils.makeDownload. The other static methods are small
 * file and random-text helpers.
 */
package com.galrarel.plancat.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Test {

    public static void main(String[] args) throws IOException, InterruptedException {
        HelpUtils helpUtils =new HelpUtils();
        String str = "";
        for (int i = 0; i < 16; i++) {
            // randomName is only printed, one uppercase letter then five lowercase, e.g. "Qkdmre";
            // it does not reach str.
            String randomName = getRandStr(1,true)+getRandStr(5,false);
            System.out.println(randomName);
            getRandStr(5,false);
            String number = ""+i;
            // Pads to two digits: i = 3 gives "03" and i = 12 stays "12", so names run 00 to 15.
            if (i < 10){
                number = "0" + i;
            }
            if (i > 10 && i < 100){
                number = ""+i;
            }
            // Items are joined with a leading space and no line breaks, so the text is one line.
            str+= " <item android:drawable=\"@drawable/icon_catchanshi"+number+"\" android:duration=\"100\"/>";
        }
        // The task runs on the helper's pool, so "D:\\imagestexts\\xml.java" is written after main
        // returns.
        helpUtils.makeDownload(str,"D:\\imagestexts\\xml");
    }



    /**
     * upperCase true draws from A–Z and false from a–z. Math.random()*26 truncates to an index from
     * 0 to 25. A num of 0 or less returns "".
     */
    public static String getRandStr(int num, boolean upperCase) {
        String temp = upperCase ? "abcdefghijklmnopqrstuvwxyz".toUpperCase() : "abcdefghijklmnopqrstuvwxyz";
        int letterCount = temp.length();
        StringBuffer strTemp = new StringBuffer();
        for (int i = 1; i <= num; i++) {
            strTemp.append(temp.charAt((int)(Math.random()*letterCount)));
        }
        return strTemp.toString();
    }

    /**
     * 将byte数组写入到文件
     */
    public static void saveFile(byte[] bytes, String letpath) throws IOException {

        // Missing parent folders are created; an existing file is overwritten from the start.
        File file = new File(letpath);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.flush();
        out.close();
    }

    /**
     * 读取文件内容
     */
    public static byte[] readFile(String letpath) throws IOException {
        File file = new File(letpath);
        FileInputStream in = new FileInputStream(file);
        // The buffer is sized by in.available() and filled by one read call.
        byte[] bytes = new byte[in.available()];
        in.read(bytes);
        in.close();
        return bytes;
    }

    /**
     * 复制文件
     */
    public static void copyFile(String srcFile, String destFile) throws IOException, InterruptedException {
        FileInputStream input = new FileInputStream(new File(srcFile));
        FileOutputStream output = new FileOutputStream(new File(destFile));

        // Copies in 8 KB chunks; destFile is created or overwritten.
        byte[] b = new byte[1024 * 8];
        int len = -1;
        while ((len = input.read(b)) != -1) {
            output.write(b,0,len);
        }
        input.close();
        output.close();

    }
}
