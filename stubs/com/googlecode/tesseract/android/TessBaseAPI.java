// Stand-in for tess-two's TessBaseAPI, for running the app under Robolectric on a desktop JVM.
// Recognition hands on to Debian's tesseract command line with the same data and mode.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import com.lorrotia.android.common.debug.Dbg;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class TessBaseAPI {
    private static final String TAG = TessBaseAPI.class.getSimpleName();
    private static final int BORDER = 10;

    private File m_tessdata_dir;
    private String m_lang;
    private int m_page_seg_mode = 3; // PSM_AUTO, tesseract's default
    private Bitmap m_image;
    private int m_left, m_top, m_width, m_height;

    public void setDebug(boolean enabled) {
    }

    public boolean init(String datapath, String language) {
        m_tessdata_dir = new File(datapath, "tessdata");
        m_lang = language;
        return new File(m_tessdata_dir, language + ".traineddata").isFile();
    }

    public void setPageSegMode(int mode) {
        m_page_seg_mode = mode;
    }

    public void setImage(Bitmap bmp) {
        m_image = bmp;
        setRectangle(0, 0, bmp.getWidth(), bmp.getHeight());
    }

    public void setRectangle(int left, int top, int width, int height) {
        m_left = left;
        m_top = top;
        m_width = width;
        m_height = height;
    }

    public String getUTF8Text() {
        File png = null;
        try {
            int[] pixels = new int[m_width * m_height];
            m_image.getPixels(pixels, 0, m_width, m_left, m_top, m_width, m_height);
            // The command line misreads letters that touch the image's edge: a white border
            // stands for the space the engine keeps around a rectangle.
            BufferedImage image = new BufferedImage(m_width + 2 * BORDER, m_height + 2 * BORDER, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setColor(Color.WHITE);
            graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
            graphics.dispose();
            image.setRGB(BORDER, BORDER, m_width, m_height, pixels, 0, m_width);
            png = File.createTempFile("tess", ".png");
            ImageIO.write(image, "png", png);

            Process process = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", m_lang,
                    "--psm", String.valueOf(m_page_seg_mode), "--tessdata-dir", m_tessdata_dir.getPath())
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text;
            try (InputStream out = process.getInputStream()) {
                text = new String(out.readAllBytes(), StandardCharsets.UTF_8);
            }
            process.waitFor();
            return text.stripTrailing();
        } catch (Exception e) {
            Dbg.e(TAG, e);
            return null;
        } finally {
            if (png != null)
                png.delete();
        }
    }

    public void clear() {
        m_image = null;
    }

    public void end() {
        clear();
        m_tessdata_dir = null;
        m_lang = null;
    }
}
