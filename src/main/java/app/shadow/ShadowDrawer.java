/*
 * Paints soft shadow pieces onto a Canvas: rounded corners as a radial gradient through an arc,
 * and straight edges as a vertical linear gradient. setShadowColor derives three alpha levels of
 * one color, and both draw methods feed those levels into their gradients. getPaint exposes a
 * solid paint in the strongest level. Each draw applies the caller's Matrix inside a save/restore
 * pair and changes the RectF it is given.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowDrawer {
    private final Path path = new Path();

    /**
     * Static, so every instance shares these color and stop arrays and rewrites them at the start
     * of each draw; draws running on separate threads would overwrite each other's values.
     */
    private static final int[] radialColors = new int[4];
    private static final float[] radialStops = {0f, 0f, 0.5f, 1f};

    private final Paint radialPaint;

    private static final int[] linearColors = new int[3];
    private static final float[] linearStops = {0f, 0.5f, 1f};
    private final Paint linearPaint;

    private int startColor, midColor, endColor;

    private Paint fillPaint = new Paint();

    private final Paint colorPaint = new Paint();

    public ShadowDrawer() {
        this(Color.BLACK);
    }

    public ShadowDrawer(int color) {
        setShadowColor(color);

        fillPaint.setColor(Color.TRANSPARENT);

        radialPaint = new Paint(Paint.DITHER_FLAG);
        radialPaint.setStyle(Paint.Style.FILL);

        linearPaint = new Paint(radialPaint);
    }

    /**
     * Draws a shadow band of width shadowSize along the arc of rect from startAngle over
     * sweepAngle. With a positive sweep, rect is grown outward and the original pie is clipped
     * away, so the band lies outside rect. With a negative sweep, rect is used as is and
     * startColor sits at its rim, fading inward.
     */
    public void drawArcShadow(Canvas canvas, Matrix matrix, RectF rect, int shadowSize, float startAngle, float sweepAngle) {
        // A negative sweep draws the shadow inward with the colors reversed
        final boolean drawMirror = sweepAngle < 0;

        final Path path = this.path;
        if (drawMirror) {
            radialColors[0] = 0;
            radialColors[1] = endColor;
            radialColors[2] = midColor;
            radialColors[3] = startColor;
        } else {
            path.rewind();
            path.moveTo(rect.centerX(), rect.centerY());
            path.arcTo(rect, startAngle, sweepAngle);
            path.close();

            final float inset = -shadowSize;
            // Grows the caller's rect by shadowSize on every side, after the pie path was built
            // from its original size; the gradient radius below comes from this larger rect.
            rect.inset(inset, inset);

            radialColors[0] = 0;
            radialColors[1] = startColor;
            radialColors[2] = midColor;
            radialColors[3] = endColor;
        }

        final float radius = rect.width() / 2;
        // Returns before canvas.save, so the canvas is left untouched, though rect may already
        // have been grown.
        if (radius <= 0) {
            return;
        }
        // Inner edge of the band as a fraction of the radius. Example: a rect 20 wide with
        // shadowSize 10 grows to 40, so the radius is 20, the stop is 1 - 10/20 = 0.5 and the mid
        // stop is (1 - 0.5) / 2 + 0.5 = 0.75.
        final float stop = 1f - shadowSize / radius;
        radialStops[1] = stop;
        radialStops[2] = (1f - stop) / 2f + stop;

        radialPaint.setShader(new RadialGradient(rect.centerX(), rect.centerY(), radius, radialColors, radialStops, Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(matrix);

        if (!drawMirror) {
            // Cuts the original pie out of the drawable area, so the wedge drawn below only shows
            // in the outer band.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, fillPaint);
        }

        // useCenter set to true fills a wedge from the center, so the radial gradient covers the
        // whole band along the arc.
        canvas.drawArc(rect, startAngle, sweepAngle, true, radialPaint);

        canvas.restore();
    }

    public void drawLinearShadow(Canvas canvas, Matrix matrix, RectF rect, int shadowSize) {
        // Moves the top of rect up by shadowSize, while its bottom ends where it started. Example:
        // top 50, bottom 60 and shadowSize 8 give bottom 68, and after the offset top 42, bottom
        // 60.
        rect.bottom += shadowSize;
        rect.offset(0, -shadowSize);

        // endColor at the top and startColor at the bottom, so the shadow is strongest at the
        // bottom edge and fades upward.
        linearColors[0] = endColor;
        linearColors[1] = midColor;
        linearColors[2] = startColor;

        linearPaint.setShader(new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, linearColors, linearStops, Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(matrix);

        canvas.drawRect(rect, linearPaint);

        canvas.restore();
    }

    /**
     * Solid paint in startColor, the strongest shadow alpha, kept in step by setShadowColor.
     */
    public Paint getPaint() {
        return colorPaint;
    }

    public void setShadowColor(int shadowColor) {
        // The same color with decreasing alpha for the start, middle and end of the gradient
        startColor = ColorUtils.setAlphaComponent(shadowColor, 68);
        midColor = ColorUtils.setAlphaComponent(shadowColor, 20);
        endColor = ColorUtils.setAlphaComponent(shadowColor, 0);
        colorPaint.setColor(startColor);
    }
}
