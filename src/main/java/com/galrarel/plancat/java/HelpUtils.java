/*
 * Fetches web content and writes downloaded images or text to disk. getHttpString runs on the
 * calling thread and returns its result. makeImage, makeDownload and makeImagejm only queue a task
 * on one static pool of five threads shared by every HelpUtils instance and return at once, so a
 * file may not exist yet when they return and at most five tasks run together. The two image
 * methods skip a target file that already exists with non-zero length, so a repeated call resumes.
 * Failures are printed rather than thrown, so callers get no signal of them.
 */
package com.galrarel.plancat.java;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HelpUtils {
    /**
     * Static, so all instances share the same five workers; extra tasks wait in the pool's queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(5);

    /**
     * 根据url获取页面的html代码
     */
    public String getHttpString(String strurl) {
        URL url = null;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        // Lines are joined with their line breaks dropped, so "a\nb" comes back as "ab"; a page
        // with no lines yields the empty string.
        String Htmlstr = "";
        try {
            url = new URL(strurl);
            is = url.openStream();
            // Decodes the bytes as UTF-8 whatever charset the server declares.
            isr = new InputStreamReader(is, "utf-8");
            reader = new BufferedReader(isr);
            while (true) {
                String temp = reader.readLine();
                if (temp == null)
                    break;
                Htmlstr = Htmlstr + temp;
            }
            // The finally block still runs after this return and closes the streams.
            return Htmlstr;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each close is guarded because any of the three may still be null when opening the
            // URL or stream threw.
            try {
                if (is != null)
                    is.close();
                if (isr != null)
                    isr.close();
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an exception was caught, so null means the fetch failed while ""
        // means an empty body.
        return null;
    }

    /**
     * filePath is used as a plain string prefix, so it needs a trailing separator for the file to
     * land inside that folder. "D:/img/" with posstion 3 and ".../cat.jpg" gives
     * "D:/img/3cat.jpg", while "D:/img" gives "D:/img3cat.jpg" next to it.
     */
    public void makeImage(final String phoneurl, final String filePath, final int posstion) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    File folder = new File(filePath);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    File file = new File(filePath + posstion + phoneurl.substring(phoneurl.lastIndexOf("/") + 1));

                    // A non-empty file counts as done; an empty one is downloaded again.
                    if (file.exists() && file.length() != 0) {
                        System.out.println("正在执行下载任务：之前成功下载图片" + phoneurl);
                        return;
                    }
                    HttpURLConnection showurlc = (HttpURLConnection) new URL(phoneurl).openConnection();
                    showurlc.setRequestMethod("GET");
                    showurlc.addRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.88 Mobile Safari/537.36");
                    // Both timeouts are 2000 ms, so a slow server ends the task with an
                    // IOException that is only printed.
                    showurlc.setReadTimeout(2000);
                    showurlc.setConnectTimeout(2000);
                    showurlc.connect();
                    // Any other status writes nothing and only prints the code.
                    if (showurlc.getResponseCode() == 200) {

                        BufferedInputStream in = new BufferedInputStream(showurlc.getInputStream());
                        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                        int len = -1;
                        // Copied in 8 KB chunks straight to the file, so memory use does not grow
                        // with image size.
                        byte[] b = new byte[1024 * 8];
                        boolean whole = false;
                        try {
                            while ((len = in.read(b)) != -1) {
                                out.write(b, 0, len);
                            }
                            out.flush();
                            whole = true;
                        } finally {
                            // A read or write that broke off leaves no partial file, which a
                            // later call would take as already downloaded.
                            if (!whole) {
                                file.delete();
                            }
                            in.close();
                            out.close();
                        }
                        System.out.println("正在执行下载任务：当前成功下载图片" + phoneurl);

                    } else {
                        System.out.println("Code" + showurlc.getResponseCode());

                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    System.out.println(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println(e);
                }
            }
        });

    }

    /**
     * Writes content to filePath with ".java" appended, so "D:\\imagestexts\\xml" becomes
     * "D:\\imagestexts\\xml.java". An existing file is overwritten. getBytes() uses the platform
     * default charset.
     */
    public void makeDownload(final String content, final String filePath) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(filePath + ".java");
                    if (!file.exists()) {
                        // getAbsoluteFile comes first so that a relative path with no directory
                        // part still has a parent to create.
                        file.getAbsoluteFile().getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(content.getBytes());
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println(e);
                }
            }
        });
    }

    /**
     * Unlike makeImage, the file name carries no position prefix. So two URLs with the same base
     * name, such as .../a/cat.jpg and .../b/cat.gif, map to one file, cat.png.
     */
    public void makeImagejm(final String phoneurl, final String filePath) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    File folder = new File(filePath);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    // The name is the text between the last "/" and the last "." plus ".png", so
                    // ".../cat.jpg" becomes "cat.png" and ".../cat" becomes "cat.png". The bytes
                    // are not converted.
                    File file = new File(filePath + phoneurl.substring(phoneurl.lastIndexOf("/") + 1, phoneurl.lastIndexOf(".") > phoneurl.lastIndexOf("/") ? phoneurl.lastIndexOf(".") : phoneurl.length()) + ".png");

                    if (file.exists() && file.length() != 0) {
                        System.out.println("正在执行下载任务：之前成功下载图片" + phoneurl);
                        return;
                    }
                    HttpURLConnection showurlc = (HttpURLConnection) new URL(phoneurl).openConnection();
                    showurlc.setRequestMethod("GET");
                    showurlc.addRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.88 Mobile Safari/537.36");
                    showurlc.setReadTimeout(2000);
                    showurlc.setConnectTimeout(2000);
                    showurlc.connect();
                    if (showurlc.getResponseCode() == 200) {
                        BufferedInputStream in = new BufferedInputStream(showurlc.getInputStream());
                        // The whole body is held in memory before the file is opened, so a broken
                        // download leaves no file at all.
                        ByteArrayOutputStream bout = new ByteArrayOutputStream(1024);
                        int len = -1;
                        byte[] b = new byte[1024 * 8];
                        while ((len = in.read(b)) != -1) {
                            bout.write(b, 0, len);
                        }
                        System.out.println("正在执行下载任务：当前成功下载图片" + phoneurl);
                        in.close();
                        bout.close();
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            out.write(bout.toByteArray());
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed write leaves no partial file to be taken as downloaded.
                            file.delete();
                            out.close();
                        }
                    } else {
                        System.out.println("Code" + showurlc.getResponseCode());
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    System.out.println(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println(e);
                }
            }
        });

    }
}
