/*
 * Finds the text band around an anchor point in a camera bitmap by edge detection, and writes it
 * back as the OCR area for the auto, line and strike-out modes. recognizeArea drives the work:
 * setBitmap caches grayscale pixels, then scans rows up and down from the anchor row. Each scanned
 * row gets Sobel edge bits, and the scan stops at the first row with few edges near the anchor,
 * which gives the top and bottom borders. In auto mode findWordX1 and findWordX2 then walk
 * sideways over those edge bits until a run of blank columns appears. The pixel cache, edge bits
 * and the previous frame's borders persist between calls, so each result depends on the frame
 * before it.
 */
package com.lorrotia.android.instant_translator_common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.lorrotia.android.common.debug.Speed;

import java.util.Arrays;
import java.util.BitSet;

@SuppressWarnings ("WeakerAccess")
public class MonochromeHelper
{
    private static final String TAG = "MonochromeHelper";
    final private boolean C_WHITE = false;
    final private boolean C_BLACK = true;
    private int m_width = 0;
    private int m_height = 0;
    private Bitmap m_bitmap;
    // Grayscale cache, one entry per pixel in row-major order; 0xFFFF (short -1) marks an unread
    // pixel, which a 0..255 average can never equal.
    private short[] m_pixels;
    // Edge bit per pixel, indexed like m_pixels; only rows that applySobelOperator scanned since
    // the last reset can hold set bits.
    private BitSet m_mono;
    // Top and bottom rows of the text band from the last setBitmap; they default to 0 and height-1
    // when no quiet row is found.
    private int m_word_y1;
    private int m_word_y2;
    // Borders from the previous recognizeArea call, used to reject a frame whose band moved by
    // more than 10 rows.
    private int m_prev_word_y1 = 0;
    private int m_prev_word_y2 = 0;

    MonochromeHelper ()
    {
    }

    private int getWidth ()
    {
        return m_width;
    }

    private int getHeight ()
    {
        return m_height;
    }

    private int xLoc ()
    {
        return OcrArea.getInstance().getArea().anchorXInBitmap();
    }

    private int yLoc ()
    {
        return OcrArea.getInstance().getArea().anchorYInBitmap();
    }

    private int index (int x, int y)
    {
        return (y * getWidth() + x);
    }

    /* Return grayscale value of pixel (x, y), cached after the first read */
    private short getPixel (int x, int y)
    {
        short pixel;
        pixel = m_pixels[index (x, y)];
        if (pixel != (short) 0xFFFF)
            return pixel;

        int aRGB = m_bitmap.getPixel (x, y);
        int r = Color.red (aRGB);
        int g = Color.green (aRGB);
        int b = Color.blue (aRGB);

        pixel = (short)((r + g + b) / 3);

        m_pixels[index (x, y)] = pixel;

        return pixel;
    }

    private void reset ()
    {
        Arrays.fill (m_pixels, (short) 0xFFFF);
        m_mono.clear ();
    }

    private int xGradient (int x, int y)
    {
        // Horizontal Sobel response, left column minus right column with weights 1,2,1; it reads
        // x-1..x+1 and y-1..y+1, so x and y must lie between 1 and width-2 or height-2.
        return  getPixel(x - 1, y - 1) +
                2 * getPixel (x - 1, y) +
                getPixel (x - 1, y + 1) -
                getPixel (x + 1, y - 1) -
                2 * getPixel (x + 1, y) -
                getPixel (x + 1, y + 1);
    }

    private int yGradient (int x, int y)
    {
        return  getPixel(x - 1, y - 1) +
                2 * getPixel (x, y - 1) +
                getPixel (x + 1, y - 1) -
                getPixel (x - 1, y + 1) -
                2 * getPixel (x, y + 1) -
                getPixel (x + 1, y + 1);
    }

    private void setBitmap (Bitmap bitmap)
    {
        int bmpWidth = bitmap.getWidth ();
        int bmpHeight = bitmap.getHeight ();
        int threshold;
        int cur_y;
        m_bitmap = bitmap;

        // Buffers are reallocated only when the bitmap size changes; otherwise reset() refills the
        // existing ones.
        if (m_pixels == null || m_mono == null || m_width != bmpWidth || m_height != bmpHeight)
        {
            m_pixels = new short [bmpWidth * bmpHeight];
            m_mono = new BitSet (bmpWidth * bmpHeight);

            m_width = bmpWidth;
            m_height = bmpHeight;
        }

        reset ();
        // Edge-count threshold for a quiet row: width/10 in strike-out and line modes, width/20
        // otherwise; an 800-pixel-wide bitmap gives 80 or 40.
        if (Ocr.INSTANCE.getMode() == Ocr.Mode.STRIKE_OUT || Ocr.INSTANCE.getMode() == Ocr.Mode.LINE)
            threshold = bmpWidth / 10;
        else
            threshold = bmpWidth / 20;

        m_word_y1 = 0;
        // Walks up from the anchor row; the first row with at most threshold edges near the anchor
        // is taken as the gap above the text, and the walk stops at row 2 to keep the Sobel window
        // inside the bitmap.
        for (cur_y = yLoc(); cur_y > 1; cur_y--)
        {
            if (applySobelOperator(cur_y) <= threshold)
            {
                m_word_y1 = cur_y;
                break;
            }
        }

        m_word_y2 = getHeight() - 1;
        // Walks down the same way, stopping before height-1; both walks include the anchor row, so
        // every row between the found borders has its edge bits marked.
        for (cur_y = yLoc(); cur_y < getHeight() - 1; cur_y++)
        {
            if (applySobelOperator(cur_y) <= threshold)
            {
                m_word_y2 = cur_y;
                break;
            }
        }
    }

    /* Mark edge pixels of a row using Sobel operator; returns the count of edge pixels near the anchor */
    private int applySobelOperator (int cur_y)
    {
        int width = getWidth ();
        int count = 0;
        int anchor_x = xLoc();

        for (int cur_x = 1; cur_x < width - 1; cur_x++)
        {
            int xG = xGradient (cur_x, cur_y);
            int yG = yGradient (cur_x, cur_y);
            boolean is_bit;

            // The gradient magnitude is approximated as |xG|+|yG| and clamped to 0..255; values
            // above 55 count as edge pixels.
            int magnitude = Math.abs(xG) + Math.abs(yG);
            magnitude = Math.max(Math.min(magnitude, 0xFF ), 0);
            is_bit = magnitude > 55;

            m_mono.set (index (cur_x, cur_y), is_bit);

            // Only edges within width/8 of the anchor column are counted; width 800 with the
            // anchor at 400 counts columns 300 to 499.
            if (anchor_x - width/8 <= cur_x && cur_x < anchor_x + width/8
                    && is_bit)
            {
                count++;
            }
        }

        return count;
    }

    private boolean isWhiteVLine (int x, int y1, int y2)
    {
        int count = 0;

        while (y1 <= y2)
        {
            if (m_mono.get(index (x, y1)))
                count++;

            y1++;
        }

        // A column counts as blank when at most two of its rows in y1..y2, inclusive, are edge
        // pixels.
        return count <= 2;
    }

    /* return spacing for findWordX1 & findWordX2 */
    private int findSpacing (int word_y1, int word_y2)
    {
        /* temp - calculate font height */
        int height = word_y2 - word_y1;
        // The gap is a fifth of the band height, so rows 100 to 150 need 10 blank columns; a band
        // under 5 rows gives 0, and then the word scans return their start column at once.
        return height / 5;
    }

    /* Find left word border starting from x till y1 and y2 */
    private int findWordX1 (int x, int y1, int y2)
    {
        int spacing = findSpacing (y1, y2);

        // Moves left one column at a time until columns x, x-1, ..., x-spacing+1 are all blank and
        // returns that x; reaching column spacing or less returns 0.
        for (;;x--)
        {
            if (x <= spacing)
                return 0;

            boolean allWhite = true;
            for (int k = 0; k < spacing; k++)
            {
                if (!isWhiteVLine(x - k, y1, y2))
                {
                    allWhite = false;
                    break;
                }
            }

            if (allWhite)
                return x;
        }
    }

    private int findWordX2 (int x, int y1, int y2)
    {
        int spacing = findSpacing (y1, y2);

        // Mirrors findWordX1, moving right until columns x..x+spacing-1 are blank, and returns
        // m_width-1 once the gap would reach the right edge.
        for (;;x++)
        {
            if (x >= m_width - spacing)
                return m_width - 1;

            boolean allWhite = true;
            for (int k = 0; k < spacing; k++)
            {
                if (!isWhiteVLine(x + k, y1, y2))
                {
                    allWhite = false;
                    break;
                }
            }

            if (allWhite)
                return x;
        }
    }

    // Returns false to skip the frame when the band moved, lies outside the middle rows, or, in
    // auto mode, the word touches a side; manual and text modes return true without changing the
    // area.
    public boolean recognizeArea (Bitmap bitmap)
    {
        /* Supports only areas in auto, line and strike-out modes */
        if (Ocr.INSTANCE.getMode() != Ocr.Mode.AUTO && Ocr.INSTANCE.getMode() != Ocr.Mode.LINE
                && Ocr.INSTANCE.getMode() != Ocr.Mode.STRIKE_OUT)
            return true;

        Speed.check(Speed.Timer.RECOGNITION, "Before setBitmap");
        setBitmap (bitmap);
        Speed.check(Speed.Timer.RECOGNITION, "After setBitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());

        /* Reject the area if the detected line borders jumped since the previous frame. */
        if (Ocr.INSTANCE.getMode() != Ocr.Mode.STRIKE_OUT)
        {
            // The finally block records this frame's borders even when the frame is rejected, so
            // each frame is compared with the one before it; starting from zeros, a first frame
            // whose bottom border lies more than 10 rows down is rejected.
            try
            {
                if (Math.abs(m_prev_word_y1 - m_word_y1) > 10 || Math.abs(m_prev_word_y2 - m_word_y2) > 10)
                    return false;
            }
            finally
            {
                m_prev_word_y1 = m_word_y1;
                m_prev_word_y2 = m_word_y2;
            }
        }

        int anchor_x = xLoc();
        int width = getWidth ();
        int word_y1 = m_word_y1;
        int word_y2 = m_word_y2;

        /* line must lie within the middle part of the bitmap */
        if (word_y1 >= getHeight() / 10 && word_y2 <= getHeight() * 9 / 10)
        {
            // Reached only when the band lies in the middle rows: for height 600 the top is row 60
            // or lower and the bottom row 540 or higher, so the defaults 0 and height-1 never
            // pass.
            if (Ocr.INSTANCE.getMode() == Ocr.Mode.AUTO)
            {
                // Both scans start at the anchor column over the band's rows; for width 800 a left
                // border below 80 or a right border above 720 rejects the frame.
                int word_x1 = findWordX1 (anchor_x, word_y1, word_y2);
                int word_x2 = findWordX2 (anchor_x, word_y1, word_y2);

                /* Words touching the left or right borders are rejected. */
                if (word_x1 < getWidth() / 10 || word_x2 > getWidth() * 9 / 10)
                    return false;


                OcrArea.getInstance().getArea().setAreaInBitmap(word_x1, word_y1, word_x2, word_y2);
                return true;
            }
            else if (Ocr.INSTANCE.getMode() == Ocr.Mode.LINE)
            {
                // Line mode spans the whole width, passing width rather than width-1 as the right
                // edge.
                OcrArea.getInstance().getArea().setAreaInBitmap(0, word_y1, width, word_y2);
                return true;
            }
            else if (Ocr.INSTANCE.getMode() == Ocr.Mode.STRIKE_OUT)
            {
                /* Update only word_y1 & y2 */
                Rect curBitmapArea = OcrArea.getInstance().getArea().getAreaInBitmap();
                OcrArea.getInstance().getArea().setAreaInBitmap(curBitmapArea.left, word_y1, curBitmapArea.right, word_y2);
                return true;
            }
        }

        return false;
    }
}
