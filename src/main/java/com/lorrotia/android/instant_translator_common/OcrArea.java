package com.lorrotia.android.instant_translator_common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorrotia.android.camera_common.CameraManager;
import com.lorrotia.android.common.debug.Dbg;

/**
 * This class provides "Area" view.
 * In AUTO mode, it draws a cross at the anchor and brackets around the recognized area.
 * In MANUAL mode, it draws a rectangle which can be resized horizontally by its side anchors.
 * In TEXT mode, it draws a rectangle which can be resized by its corners and edges.
 * In LINE mode, it dims the area and draws the anchor line.
 * In STRIKE_OUT mode, the user draws strokes over the text to recognize.
 * Two fingers on the screen control the camera zoom.
 */
public class OcrArea extends View {
    private static final String TAG = "OcrArea";

    private static OcrArea m_instance = null;

    /**
     * Offscreen layer for strike-out strokes. It is created in onSizeChanged at view size, so
     * earlier strokes are lost on every size change.
     */
    private Bitmap m_bitmap;
    private Canvas m_canvas;

    /**
     * Do not refresh view more often then this time in milliseconds
     */
    private static final long TIME_BETWEEN_AREAS_MS = 500;


    /**
     * Pen for rectangle and anchor borders in Manual and Text modes
     */
    private final Paint m_pen = new Paint();

    /**
     * Pen to make background dimmer when in Line mode
     */
    private final Paint m_dim_pen = new Paint();

    /**
     * Pen for borders of the filled cross and brackets
     */
    private final Paint m_black_pen = new Paint();

    /**
     * Brush for filling the cross and brackets
     */
    private final Paint m_fill = new Paint();

    /**
     * Brush for anchors in Manual and Text modes, and for anchor line in Line mode
     */
    private final Paint m_anchor_brush = new Paint();

    /**
     * We draw strike out curved lines and filled circles on a offscreen canvas.
     * This is pen for lines.
     */
    private final Paint m_strike_stroke = new Paint();

    /**
     * This is brush for strike out filled circles
     */
    private final Paint m_strike_brush = new Paint();

    /**
     * This is pen for strike out view drawing. It uses alpha here.
     */
    private final Paint m_strike_paint = new Paint();

    private final RectF m_strike_node = new RectF();
    private final Rect m_strike_src = new Rect();
    private final Rect m_strike_dest = new Rect();

    // Point to store previous coordinates
    private final Point m_old_point = new Point();


    /**
     * Pen to draw zoom rectangle while zooming
     */
    private final Paint m_zoom_paint = new Paint();

    /**
     * Paint to draw zoom factor text while zooming
     */
    private final Paint m_zoom_text_paint = new Paint();

    /**
     * Every operation with the area, performs on this object.
     */
    private final Area m_area = new Area();

    /**
     * We draw from this one
     */
    private final Area m_old_area = new Area();


    /**
     * This is timeout timer to prevent redrawing too often
     */
    private long m_last_elapsed_time = 0;

    /**
     * When this flag is set, we do not handle touch events normally, but only use camera zoom
     */
    private boolean m_zoom_active = false;

    /**
     * Zoom and finger distance captured when the second finger touches. Each move scales the zoom
     * by the ratio of the new distance to this one.
     */
    private int m_initial_zoom = 0;
    private float m_initial_dist = 0;


    /**
     * State of drag for rectangle in "manual" mode
     */
    enum DragMode {
        INACTIVE, LEFT, LEFT_TOP_CORNER, TOP, RIGHT_TOP_CORNER, RIGHT, RIGHT_BOTTOM_CORNER, BOTTOM, LEFT_BOTTOM_CORNER
    }

    private DragMode m_drag_mode = DragMode.INACTIVE;


    // Constructor.
    // May appear from XML or just created
    public OcrArea(final Context a_ctx) {
        super(a_ctx);
        init();
    }

    // Constructor.
    // May appear from XML or just created
    public OcrArea(final Context a_ctx, final AttributeSet a_attr_sett) {
        super(a_ctx, a_attr_sett);
        init();
    }

    // Constructor.
    // May appear from XML or just created
    public OcrArea(final Context a_ctx, final AttributeSet a_attr_sett, final int a_def) {
        super(a_ctx, a_attr_sett, a_def);
        init();
    }

    @Override
    protected void onSizeChanged(final int a_w, final int a_h, final int a_oldw, final int a_oldh) {
        super.onSizeChanged(a_w, a_h, a_oldw, a_oldh);

        // Create new bitmap and associated canvas
        m_bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        m_bitmap.eraseColor(Color.argb(0, 0, 0, 0));
        m_canvas = new Canvas(m_bitmap);
        // Update strike pen width for the new size
        m_strike_stroke.setStrokeWidth(strikeWidth() * 2);
    }

    // Last created instance of this view
    public static OcrArea getInstance() {
        return m_instance;
    }


    /**
     * Example: a 1080 px wide view gives 27. This is the touch radius for anchors and also the
     * side of the drawn anchor square, so the touch target is larger than the square.
     */
    private int anchorRadius() {
        return getWidth() / 40;
    }

    /**
     * Minimum width for strike out node
     */
    private int strikeWidth() {
        // Example: a 1080 x 1920 view gives 36, so each strike node is a 72 px square and strokes
        // are 72 px wide.
        return Math.min(getWidth(), getHeight()) / 30;
    }

    /**
     * Minimum width for Area
     */
    private int areaXMin() {
        // Example: a 1080 x 1920 view gives a minimum width of 54 px and, below, a minimum height
        // of 48 px.
        return getWidth() / 20;
    }

    private int areaYMin() {
        return getHeight() / 40;
    }


    // Initialize this view objects
    private void init() {
        // Each construction overwrites the static instance, so getInstance() returns only the most
        // recently created view.
        m_instance = this;

        // Allow the view to take focus
        setFocusable(true);

        // Red color for area pens and brushes
        final int color = Color.argb(255, 255, 0, 0);

        // Pen to draw red rectangle in "Manual" mode
        m_pen.setColor(color);
        m_pen.setStyle(Paint.Style.STROKE);
        m_pen.setStrokeWidth(3.0f);

        // Pen to dim screen in Line mode
        m_dim_pen.setColor(Color.argb(48, 0, 0, 0));
        m_dim_pen.setStyle(Paint.Style.FILL);

        // Pen to draw borders of filled shapes
        m_black_pen.setARGB(255, 50, 50, 50);
        m_black_pen.setStyle(Paint.Style.STROKE);
        m_black_pen.setStrokeWidth(1.0f);

        // Fill brush
        m_fill.setColor(color);
        m_fill.setStyle(Paint.Style.FILL);

        // Brush for anchors and for anchor line in Line mode
        m_anchor_brush.setColor(color);
        m_anchor_brush.setStyle(Paint.Style.FILL);

        //-----------------------------------------------------------------------//
        // Strike out

        final int strike_color = Color.rgb(255, 255, 0);

        // We have to use two different pens for one picture
        m_strike_stroke.setStyle(Paint.Style.STROKE);
        m_strike_stroke.setStrokeWidth(strikeWidth() * 2);
        m_strike_stroke.setColor(strike_color);
        m_strike_brush.setStyle(Paint.Style.FILL);
        m_strike_brush.setColor(strike_color);
        // Just to note, that we should draw this bitmap semi-transparent
        m_strike_paint.setAlpha(128);


        //-----------------------------------------------------------------------//
        // zoom
        m_zoom_paint.setColor(Color.WHITE);
        m_zoom_paint.setStyle(Paint.Style.STROKE);
        m_zoom_paint.setStrokeWidth(4.0f);

        m_zoom_text_paint.setColor(Color.WHITE);
        m_zoom_text_paint.setTextSize(40);
        m_zoom_text_paint.setTextAlign(Paint.Align.CENTER);
        m_zoom_text_paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    }

    /**
     * Get currently active area
     */
    public Area getArea() {
        return m_area;
    }

    /**
     * Generate "on draw" event to update area picture
     */
    public void refresh() {
        // "postInvalidate" works from any thread
        postInvalidate();
    }

    /**
     * Reset position and size of the area
     */
    public void reset() {
        m_area.reset();
        refresh();
    }


    /**
     * @param anchor_x  - horizontal center of the cross
     * @param anchor_y  - vertical center of the cross
     * @param cross_size - length of the cross from end to end
     * @param width     - border width
     */
    private Path createCrossPath(final int anchor_x, final int anchor_y, final int cross_size, final int width) {
        final Path path = new Path();

        // Traces the twelve corners of a plus sign whose arms are width thick. Integer division
        // applies: cross_size 54 and width 6 give arms reaching 27 px from the center, 3 px either
        // side of it.
        path.moveTo(anchor_x - width / 2, anchor_y - width / 2);
        path.lineTo(anchor_x - width / 2, anchor_y - cross_size / 2);

        path.lineTo(anchor_x + width / 2, anchor_y - cross_size / 2);
        path.lineTo(anchor_x + width / 2, anchor_y - width / 2);

        path.lineTo(anchor_x + cross_size / 2, anchor_y - width / 2);
        path.lineTo(anchor_x + cross_size / 2, anchor_y + width / 2);

        path.lineTo(anchor_x + width / 2, anchor_y + width / 2);
        path.lineTo(anchor_x + width / 2, anchor_y + cross_size / 2);

        path.lineTo(anchor_x - width / 2, anchor_y + cross_size / 2);
        path.lineTo(anchor_x - width / 2, anchor_y + width / 2);

        path.lineTo(anchor_x - cross_size / 2, anchor_y + width / 2);
        path.lineTo(anchor_x - cross_size / 2, anchor_y - width / 2);

        path.lineTo(anchor_x - width / 2, anchor_y - width / 2);
        path.close();

        return path;
    }

    /**
     * Create a parenthesis on the left or on the right border of the active area
     *
     * @param anchor_x          Coordinate of the outer edge of this parenthesis
     * @param anchor_y_top      Top Y coordinate
     * @param anchor_y_bottom   Bottom Y coordinate
     * @param length_horizontal Thickness of the parenthesis
     * @param is_left_bracket   true: left parenthesis, false - right parenthesis
     */
    private Path createBracketPath(final int anchor_x, final int anchor_y_top, final int anchor_y_bottom, final int length_horizontal, final boolean is_left_bracket) {
        // multi flips the x direction so both brackets point into the area from their outer edge.
        // The serifs at top and bottom are 2 * length_horizontal wide and length_horizontal tall.
        // The bar is length_horizontal wide.
        final int multi = is_left_bracket ? 1 : -1;
        final Path path = new Path();

        path.moveTo(anchor_x, anchor_y_top);
        path.lineTo(anchor_x + multi * 2 * length_horizontal, anchor_y_top);

        path.lineTo(anchor_x + multi * 2 * length_horizontal, anchor_y_top + length_horizontal);
        path.lineTo(anchor_x + multi * length_horizontal, anchor_y_top + length_horizontal);

        path.lineTo(anchor_x + multi * length_horizontal, anchor_y_bottom - length_horizontal);
        path.lineTo(anchor_x + multi * 2 * length_horizontal, anchor_y_bottom - length_horizontal);

        path.lineTo(anchor_x + multi * 2 * length_horizontal, anchor_y_bottom);
        path.lineTo(anchor_x, anchor_y_bottom);

        path.lineTo(anchor_x, anchor_y_top);
        path.close();

        return path;
    }


    /**
     * Draw parentheses or cross inside "auto" mode
     */
    private void drawFilled(final Canvas canvas, final Path path) {
        canvas.drawPath(path, m_fill);
        // Draw border of the same path with fine pen.
        canvas.drawPath(path, m_black_pen);
    }


    @Override
    protected void onDraw(final Canvas canvas) {
        final int w = getWidth();
        final int h = getHeight();

        // Half of the view size
        final int half_w = w / 2;
        final int half_h = h / 2;

        // This is the size of the cross from end to end
        final int cross_size = Math.min(half_w, half_h) / 10;
        // This is width of the border of the cross
        final int width = cross_size / 8;


        final Ocr.Mode mode = Ocr.INSTANCE.getMode();

        if (m_zoom_active) {
            // Draw rectangle with x zoom factor in the center of the screen
            final int max_zoom = CameraManager.getCamera().getMaxZoom();
            final int cam_zoom = CameraManager.getCamera().getZoom();
            final int in_size = Math.min(w, h) / 4;
            // The square grows linearly from in_size at zoom 0 to 2 * in_size at maximum zoom.
            // Example: a 1080 px short side gives in_size 270, and half of maximum zoom gives 405.
            final int out_size = in_size + (cam_zoom * in_size / max_zoom);

            canvas.drawRect((w - out_size) / 2, (h - out_size) / 2, (w + out_size) / 2, (h + out_size) / 2, m_zoom_paint);
            // String.format uses the default locale, so the decimal separator may be a comma. The
            // label sits 10 px above the square's bottom edge, inside it.
            final String text = "X" + String.format("%.2f", CameraManager.getCamera().getZoomRatio());
            canvas.drawText(text, half_w, (h + out_size) / 2 - 10, m_zoom_text_paint);

            super.onDraw(canvas);

            // Do nothing
            return;
        }


        final long ms = SystemClock.elapsedRealtime();

        final Area area;

        // Outside MANUAL, TEXT and STRIKE_OUT modes the picture comes from a snapshot renewed at
        // most every 500 ms. The interactive modes always read the live area, so the anchors
        // follow the finger.
        if ((ms - m_last_elapsed_time) < TIME_BETWEEN_AREAS_MS &&
                (mode != Ocr.Mode.MANUAL) &&
                (mode != Ocr.Mode.TEXT) &&
                (mode != Ocr.Mode.STRIKE_OUT)) {
            // Use old area
            area = m_old_area;
        } else {
            // Renew
            m_last_elapsed_time = ms;
            area = getArea();
            // Save area to draw
            m_old_area.set(area);
        }


        switch (mode) {
            case MANUAL:
                canvas.drawRect(area.getRectF(), m_pen);
                drawAnchor(canvas, area.left(), (area.top() + area.bottom()) / 2);
                drawAnchor(canvas, area.right(), (area.top() + area.bottom()) / 2);
                break;
            case TEXT:
                canvas.drawRect(area.getRectF(), m_pen);
                drawAnchor(canvas, area.left(), area.top());
                drawAnchor(canvas, area.right(), area.top());
                drawAnchor(canvas, area.right(), area.bottom());
                drawAnchor(canvas, area.left(), area.bottom());
                drawAnchor(canvas, (area.left() + area.right()) / 2, area.top());
                drawAnchor(canvas, (area.left() + area.right()) / 2, area.bottom());
                drawAnchor(canvas, area.left(), (area.top() + area.bottom()) / 2);
                drawAnchor(canvas, area.right(), (area.top() + area.bottom()) / 2);
                break;
            case LINE:
                // After reset in LINE mode the area has zero height, so nothing is dimmed until a
                // recognized area arrives. The anchor line is a 2 px band across the full width.
                canvas.drawRect(area.getRectF(), m_dim_pen);
                // Draw anchor line
                canvas.drawRect(0, area.anchorY() - 1, w, area.anchorY() + 1, m_anchor_brush);
                break;
            case AUTO:
                // Check if recognition is enabled
                // In last case area will be 0
                if ((area.width() == 0) || (area.height() == 0) || !Ocr.INSTANCE.isOcrActive()) {
                    // One or more of the object dimensions is 0.
                    // Could happen when user switches from Line to Auto mode.
                    // Just draw the cross for now.
                } else {
                    // Draw parenthesis/brackets
                    drawFilled(canvas, createBracketPath(area.left(), area.top(), area.bottom(), width, true));
                    drawFilled(canvas, createBracketPath(area.right(), area.top(), area.bottom(), width, false));
                }
                drawFilled(canvas, createCrossPath(area.anchorX(), area.anchorY(), cross_size, width));
                break;
            case STRIKE_OUT:
                // Draw background first
                if (StrikeoutManager.INSTANCE.hasBitmap()) {
                    final Bitmap b = StrikeoutManager.INSTANCE.getBitmap();
                    // The captured bitmap is scaled to cover the whole view before the strokes are
                    // drawn over it.
                    m_strike_src.set(0, 0, b.getWidth() - 1, b.getHeight() - 1);
                    m_strike_dest.set(0, 0, w - 1, h - 1);
                    canvas.drawBitmap(StrikeoutManager.INSTANCE.getBitmap(), m_strike_src, m_strike_dest, null);
                }
                // Then, draw on semi-transparent background
                canvas.drawBitmap(m_bitmap, 0, 0, m_strike_paint);
                break;
            default:
                break;
        }

        super.onDraw(canvas);
    }


    /**
     * Draw an anchor in specified position
     * It is filled square with a border
     */
    private void drawAnchor(final Canvas canvas, final int x, final int y) {
        // Filled square background
        canvas.drawRect(x - anchorRadius() / 2, y - anchorRadius() / 2, x + anchorRadius() / 2, y + anchorRadius() / 2, m_anchor_brush);

        // Square border
        canvas.drawRect(x - anchorRadius() / 2, y - anchorRadius() / 2, x + anchorRadius() / 2, y + anchorRadius() / 2, m_pen);
    }


    /**
     * Check, if point (x,y) is overlaps with point (anchor_x, anchor_y).
     * They overlap, if distance between two points is less then anchorRadius() (generally, equal, but to handle rounding).
     */
    private boolean checkAnchorOverlap(final int x, final int y, final int anchor_x, final int anchor_y) {
        final double dist = Math.sqrt(Math.pow(anchor_x - x, 2) + Math.pow(anchor_y - y, 2));
        // Inclusive, so a touch exactly anchorRadius() away still counts.
        return dist <= anchorRadius();
    }

    /**
     * Check, if point (x,y) is on vertical line (line_x, line_top, line_x, line_bottom)
     */
    private boolean checkVEdgeOverlap(final int x, final int y, final int line_x, final int line_top, final int line_bottom) {
        // Check if x is near line_x
        if (Math.abs(line_x - x) < anchorRadius()) {
            // The edge's ends are included, while x must be strictly closer than anchorRadius().
            if (line_top <= y && y <= line_bottom) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check, if point (x,y) is on horizontal line (line_left, line_y, line_right, line_y)
     */
    private boolean checkHEdgeOverlap(final int x, final int y, final int line_y, final int line_left, final int line_right) {
        // Check if y is near line_y
        if (Math.abs(line_y - y) < anchorRadius()) {
            if (line_left <= x && x <= line_right) {
                return true;
            }
        }
        return false;
    }


    /**
     * Check if there are at least two fingers are on touch-screen, and then return distance between them
     */
    private float distance(final MotionEvent a_e) {
        // Only the first two pointers are measured. Calling this with fewer pointers throws
        // AssertionError.
        if (a_e.getPointerCount() <= 1) {
            // Some bug, or there are not two points?
            throw new AssertionError("Not enough points");
        }

        // Distance between center of two points
        // We use the first pair of finger and discard all others
        final float loc_x = a_e.getX(0) - a_e.getX(1);
        final float loc_y = a_e.getY(0) - a_e.getY(1);

        return (float) Math.sqrt(loc_x * loc_x + loc_y * loc_y);
    }


    @Override
    public boolean onTouchEvent(final MotionEvent a_event) {
        // Use shorter syntax for current event (x,y) coordinates
        final int x = (int) a_event.getX();
        final int y = (int) a_event.getY();

        // Edits go to a copy, so the area is untouched unless the result passes the checks below.
        // In AUTO and LINE modes this copies the recognized rectangle.
        final Rect loc_area = new Rect(getArea().getRect());

        // We can use this, if "strike" mode is active
        m_strike_node.set(x - strikeWidth(), y - strikeWidth(), x + strikeWidth(), y + strikeWidth());

        switch (a_event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                if (m_zoom_active && (a_event.getPointerCount() > 1)) {
                    // We are here, if two fingers are on the screen, and zoom is enabled.
                    // Using this two fingers, change zoom.
                    final float current_dist = distance(a_event);

                    // Zoom scales with the finger spread. A starting zoom of 10 at 200 px, with
                    // the fingers now 300 px apart, gives 15. The value is not clamped here.
                    // Errors thrown by zoomTo are logged and the zoom stays as it was.
                    final int new_zoom = (int) (current_dist / m_initial_dist * m_initial_zoom);

                    try {
                        CameraManager.getCamera().zoomTo(new_zoom);
                    } catch (Exception e) {
                        Dbg.e(TAG, e.getMessage());
                    }
                } else {
                    // Disable zoom, because further we will handle only one-finger operations, like draw strike-out or move area.
                    m_zoom_active = false;

                    if (Ocr.INSTANCE.getMode() == Ocr.Mode.STRIKE_OUT) {
                        // Add to the area
                        getArea().addStrikePoint(new Point(x, y));
                        // Draw - simple line
                        m_canvas.drawLine(m_old_point.x, m_old_point.y, x, y, m_strike_stroke);
                        // Add filled circle
                        m_canvas.drawOval(m_strike_node, m_strike_brush);

                        m_old_point.set(x, y);
                    } else {
                        switch (m_drag_mode) {
                            case LEFT:
                                loc_area.left = x;
                                // Moving one side moves the opposite side the same distance the
                                // other way, so the rectangle resizes around its fixed center.
                                // Example: left 100 and right 500, with the finger at x 120, give
                                // left 120 and right 480.
                                loc_area.right += getArea().left() - x;
                                break;
                            case LEFT_TOP_CORNER:
                                // MANUAL mode resizes only horizontally, so corner and top or
                                // bottom drags are ignored.
                                if (Ocr.INSTANCE.getMode() == Ocr.Mode.MANUAL) {
                                    break;
                                }
                                loc_area.left = x;
                                loc_area.top = y;
                                loc_area.right += getArea().left() - x;
                                loc_area.bottom += getArea().top() - y;
                                break;
                            case TOP:
                                if (Ocr.INSTANCE.getMode() == Ocr.Mode.MANUAL) {
                                    break;
                                }
                                loc_area.top = y;
                                loc_area.bottom += getArea().top() - y;
                                break;
                            case RIGHT_TOP_CORNER:
                                if (Ocr.INSTANCE.getMode() == Ocr.Mode.MANUAL) {
                                    break;
                                }
                                loc_area.right = x;
                                loc_area.top = y;
                                loc_area.left += getArea().right() - x;
                                loc_area.bottom += getArea().top() - y;
                                break;
                            case RIGHT:
                                loc_area.right = x;
                                loc_area.left += getArea().right() - x;
                                break;
                            case RIGHT_BOTTOM_CORNER:
                                if (Ocr.INSTANCE.getMode() == Ocr.Mode.MANUAL) {
                                    break;
                                }
                                loc_area.right = x;
                                loc_area.bottom = y;
                                loc_area.left += getArea().right() - x;
                                loc_area.top += getArea().bottom() - y;
                                break;
                            case BOTTOM:
                                if (Ocr.INSTANCE.getMode() == Ocr.Mode.MANUAL) {
                                    break;
                                }
                                loc_area.bottom = y;
                                loc_area.top += getArea().bottom() - y;
                                break;
                            case LEFT_BOTTOM_CORNER:
                                if (Ocr.INSTANCE.getMode() == Ocr.Mode.MANUAL) {
                                    break;
                                }
                                loc_area.left = x;
                                loc_area.bottom = y;
                                loc_area.right += getArea().left() - x;
                                loc_area.top += getArea().bottom() - y;
                                break;
                            case INACTIVE:
                            default:
                                // Do nothing
                                break;
                        }

                        // Check if all is all right here
                        if ((loc_area.width() >= areaXMin()) &&
                                (loc_area.height() >= areaYMin()) &&
                                (loc_area.left >= 0) &&
                                (loc_area.top >= 0) &&
                                (loc_area.right <= getWidth()) &&
                                (loc_area.bottom <= getHeight()) &&
                                ((Ocr.INSTANCE.getMode() == Ocr.Mode.MANUAL) || (Ocr.INSTANCE.getMode() == Ocr.Mode.TEXT))) {
                            getArea().setRect(loc_area);
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                if (Ocr.INSTANCE.getMode() == Ocr.Mode.STRIKE_OUT) {
                    // A stroke is processed only if its bounding box grew beyond one node (2 *
                    // strikeWidth()) in either direction. A single tap gives exactly that size and
                    // is discarded. The manager and the offscreen strokes are cleared in both
                    // cases.
                    if ((getArea().getRect().width() > strikeWidth() * 2) ||
                            (getArea().getRect().height() > strikeWidth() * 2)) {
                        StrikeoutManager.INSTANCE.process();
                    }
                    StrikeoutManager.INSTANCE.reset();

                    m_bitmap.eraseColor(Color.argb(0, 0, 0, 0));
                }
                m_old_point.set(x, y);
                m_drag_mode = DragMode.INACTIVE;
                break;
            case MotionEvent.ACTION_CANCEL:
                m_old_point.set(x, y);
                m_drag_mode = DragMode.INACTIVE;
                break;
            case MotionEvent.ACTION_DOWN:
                // Any touch first hides a visible result view, asking it to resume.
                if (ResultView.getInstance() != null && ResultView.getInstance().isVisible()) {
                    ResultView.getInstance().hide(ResultView.ResumeOnHide.RESUME);
                }

                if (Ocr.INSTANCE.getMode() == Ocr.Mode.STRIKE_OUT) {
                    getArea().addStrikePoint(new Point(x, y));
                    m_old_point.set(x, y);
                    // Add filled circle at first touched point
                    m_canvas.drawOval(m_strike_node, m_strike_brush);
                } else {
                    // Corners are tested before edges, so a touch near a corner picks the corner.
                    // If nothing matches, the mode stays INACTIVE, because UP and CANCEL always
                    // reset it.
                    if (checkAnchorOverlap(x, y, getArea().left(), getArea().top())) {
                        m_drag_mode = DragMode.LEFT_TOP_CORNER;
                    } else if (checkAnchorOverlap(x, y, getArea().right(), getArea().top())) {
                        m_drag_mode = DragMode.RIGHT_TOP_CORNER;
                    } else if (checkAnchorOverlap(x, y, getArea().right(), getArea().bottom())) {
                        m_drag_mode = DragMode.RIGHT_BOTTOM_CORNER;
                    } else if (checkAnchorOverlap(x, y, getArea().left(), getArea().bottom())) {
                        m_drag_mode = DragMode.LEFT_BOTTOM_CORNER;
                    } else if (checkVEdgeOverlap(x, y, getArea().left(), getArea().top(), getArea().bottom())) {
                        m_drag_mode = DragMode.LEFT;
                    } else if (checkVEdgeOverlap(x, y, getArea().right(), getArea().top(), getArea().bottom())) {
                        m_drag_mode = DragMode.RIGHT;
                    } else if (checkHEdgeOverlap(x, y, getArea().top(), getArea().left(), getArea().right())) {
                        m_drag_mode = DragMode.TOP;
                    } else if (checkHEdgeOverlap(x, y, getArea().bottom(), getArea().left(), getArea().right())) {
                        m_drag_mode = DragMode.BOTTOM;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // In special mode, handle two fingers
                if (a_event.getPointerCount() > 1 && !m_zoom_active && CameraManager.getCamera().isActive()) {
                    m_initial_dist = distance(a_event);

                    try {
                        m_initial_zoom = CameraManager.getCamera().getZoom();
                    } catch (Exception e) {
                        Dbg.e(TAG, e.getMessage());
                        // If reading the zoom fails, zooming still starts from 1.
                        m_initial_zoom = 1;
                    }

                    // A zero starting zoom is replaced by 1. The pinch scales this value by a
                    // distance ratio, and zero would stay zero however far the fingers spread.
                    if (m_initial_zoom == 0) {
                        m_initial_zoom = 1;
                    }

                    // At least two fingers are on touch-screen, enable zoom.
                    m_zoom_active = true;
                }
                break;
            // Lifting any finger ends zooming, even while two remain. Zooming resumes only on the
            // next ACTION_POINTER_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                // A finger was lifted, disable zoom.
                m_zoom_active = false;
                break;
            default:
                break;
        }

        refresh();

        // true is returned whatever the superclass does, so this view keeps receiving the rest of
        // the gesture.
        super.onTouchEvent(a_event);
        return true;
    }


    /**
     * Store rectangle around interested area in view coordinates.
     * Fill it by moving cross or by dragging the area border lines.
     */
    class Area {
        /**
         * Area rectangle, actually
         */
        private final Rect m_area = new Rect();

        /**
         * Holds recognized rectangle in Auto and Line modes.
         * After reset in these modes, it simply duplicates "m_area".
         * Dimensions are in view coordinate system.
         */
        private final Rect m_recognized = new Rect();

        /**
         * Horizontal coordinate of the cross, the center of the area.
         */
        private int m_anchor_x;

        /**
         * Vertical coordinate of the cross, the center of the area.
         */
        private int m_anchor_y;

        /**
         * Draw bitmap into view area. View and bitmap has different formats.
         * We need this factor to store "area" in view format, and to draw in view format,
         * but to return "area" for using in bitmap format.
         */
        private double m_xfactor = 1;
        /**
         * Each factor is view size divided by bitmap size: a 1080 px view and a 1920 px bitmap
         * give 0.5625. Both stay 1 until setBitmapSize is called.
         */
        private double m_yfactor = 1;


        /**
         * Copies every field, so the drawing snapshot does not change when the live area does.
         */
        public void set(final Area a_other) {
            // Copy original areas
            m_area.set(a_other.m_area);
            m_recognized.set(a_other.m_recognized);

            // Copy anchor
            m_anchor_x = a_other.m_anchor_x;
            m_anchor_y = a_other.m_anchor_y;

            m_xfactor = a_other.m_xfactor;
            m_yfactor = a_other.m_yfactor;
        }


        public void addStrikePoint(final Point p) {
            // First call? Reset previous bitmap with recognized text.
            if (!StrikeoutManager.INSTANCE.isCapture()) {
                StrikeoutManager.INSTANCE.setCapture(true);
                // Remove old recognized drawn area
                getInstance().reset();
            }
            // The box only grows. Each point widens it to hold a square of half-size strikeWidth()
            // around the point, and the anchor follows the box center.
            if (m_area.isEmpty()) {
                m_area.set(p.x - strikeWidth(), p.y - strikeWidth(), p.x + strikeWidth(), p.y + strikeWidth());
            } else {
                if (m_area.left > p.x - strikeWidth()) {
                    m_area.left = p.x - strikeWidth();
                }
                if (m_area.right < p.x + strikeWidth()) {
                    m_area.right = p.x + strikeWidth();
                }

                if (m_area.top > p.y - strikeWidth()) {
                    m_area.top = p.y - strikeWidth();
                }
                if (m_area.bottom < p.y + strikeWidth()) {
                    m_area.bottom = p.y + strikeWidth();
                }
            }

            m_anchor_x = m_area.centerX();
            m_anchor_y = m_area.centerY();
        }


        public boolean useRecognizedArea() {
            // Recognized area is used only in Auto and Line modes
            return (Ocr.INSTANCE.getMode() == Ocr.Mode.AUTO) || (Ocr.INSTANCE.getMode() == Ocr.Mode.LINE);
        }


        /**
         * Returns the live object, not a copy. Which rectangle it returns depends on the current
         * mode, so all the getters below switch rectangles when the mode changes.
         */
        public final Rect getRect() {
            if (useRecognizedArea()) {
                return m_recognized;
            } else {
                return m_area;
            }
        }

        private RectF getRectF() {
            return new RectF(getRect());
        }

        public final int left() {
            return getRect().left;
        }

        public final int top() {
            return getRect().top;
        }

        public final int right() {
            return getRect().right;
        }

        public final int bottom() {
            return getRect().bottom;
        }


        public final int width() {
            return getRect().width();
        }

        public final int height() {
            return getRect().height();
        }


        public final int anchorX() {
            return m_anchor_x;
        }

        public final int anchorY() {
            return m_anchor_y;
        }


        public void setRect(final Rect a_rect) {
            m_area.set(a_rect);
        }

        public void setWidth(final int a_width) {
            // The width is split evenly around the anchor, so an odd width loses 1 px: 101 gives
            // 50 either side.
            m_area.left = m_anchor_x - a_width / 2;
            m_area.right = m_anchor_x + a_width / 2;
        }

        public void setHeight(final int a_height) {
            m_area.top = m_anchor_y - a_height / 2;
            m_area.bottom = m_anchor_y + a_height / 2;
        }

        public void setAnchor(final int a_anchor_x, final int a_anchor_y) {
            // Both view edges are allowed. The box keeps its size when moved, except that odd
            // sizes lose 1 px.
            if ((a_anchor_x < 0) || (a_anchor_x > getWidth())) {
                throw new AssertionError("Bad anchorX");
            }

            if ((a_anchor_y < 0) || (a_anchor_y > getHeight())) {
                throw new AssertionError("Bad anchorY");
            }

            m_anchor_x = a_anchor_x;
            m_anchor_y = a_anchor_y;
            // Move area as well
            m_area.set(a_anchor_x - m_area.width() / 2, a_anchor_y - m_area.height() / 2, a_anchor_x + m_area.width() / 2, a_anchor_y + m_area.height() / 2);
        }


        public void setBitmapSize(final int real_picture_width, final int real_picture_height) {
            m_xfactor = (double) getWidth() / real_picture_width;
            m_yfactor = (double) getHeight() / real_picture_height;
        }


        // Translate x from bitmap coordinate system to view system
        private int toViewX(final int x) {
            // Truncates toward zero.
            return (int) (x * m_xfactor);
        }

        // Translate y from bitmap coordinate system to view system
        private int toViewY(final int y) {
            return (int) (y * m_yfactor);
        }


        /**
         * Receive picture area in bitmap coordinate system.
         * Translate it into view coordinate system.
         * Set it for recognized area.
         *
         * @param left   - Horizontal coordinate of the left side of the area
         * @param top    - Vertical coordinate of the top side of the area
         * @param right  - Horizontal coordinate of the right side of the area
         * @param bottom - Vertical coordinate of the bottom side of the area
         */
        public void setAreaInBitmap(final int left, final int top, final int right, final int bottom) {
            // Only the recognized rectangle changes; m_area stays as it is.
            m_recognized.set(toViewX(left), toViewY(top), toViewX(right), toViewY(bottom));

            refresh();
        }


        public final Rect getAreaInBitmap() {
            // Get in bitmap coordinate system
            return new Rect((int) (left() / m_xfactor), (int) (top() / m_yfactor), (int) (right() / m_xfactor), (int) (bottom() / m_yfactor));
        }


        public int anchorXInBitmap() {
            return (int) (m_anchor_x / m_xfactor);
        }

        public int anchorYInBitmap() {
            return (int) (m_anchor_y / m_yfactor);
        }


        public void reset() {
            // This method does not change OCR-active state
            final int w = getWidth();
            final int h = getHeight();

            // Example for a 1080 x 1920 portrait view: anchor (540, 800) and height 96 (h / 20). A
            // landscape view uses h / 10.
            setAnchor(w / 2, h * 5 / 12);
            setHeight(h / (w > h ? 10 : 20));

            // setAnchor above moved the old box, and each mode then sets its own size. MANUAL
            // keeps the height set above. Only LINE and AUTO refresh m_recognized; other modes
            // leave it as it was.
            switch (Ocr.INSTANCE.getMode()) {
                case LINE:
                    setWidth(w);
                    setHeight(0);
                    // Copy to OCR area
                    m_recognized.set(m_area);
                    break;
                case AUTO:
                    // A portrait view gets half the width, a landscape view a quarter.
                    setWidth(w / (w > h ? 4 : 2));
                    // Copy
                    m_recognized.set(m_area);
                    break;
                case MANUAL:
                    setWidth(w / 2);
                    break;
                case TEXT:
                    // TEXT re-centres vertically before sizing: 90% of the width and a quarter of
                    // the height.
                    setAnchor(w / 2, h / 2);
                    setWidth(w * 9 / 10);
                    setHeight(h / 4);
                    break;
                case STRIKE_OUT:
                    // An empty box, so the first strike point starts a new one.
                    setWidth(0);
                    setHeight(0);
                    break;
                default:
                    break;
            }
        }
    }
}
