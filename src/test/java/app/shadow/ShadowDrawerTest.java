/*
 * Draws with ShadowDrawer onto a 100 by 100 ARGB bitmap and reads the pixels back, using
 * Robolectric's native graphics mode. The tests check two things: how each draw call widens the
 * passed rect in place, and the colour and alpha the shadow leaves. The drawer is built from
 * opaque red, and its paint is expected to carry the same RGB at alpha 68.
 */
package app.shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShadowDrawerTest {
    private final Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(bitmap);
    private final ShadowDrawer drawer = new ShadowDrawer(Color.RED);

    @Test
    public void linearShadowStretchesUpAndFadesFromTheBottom() {
        // Alpha 68 is the ceiling the later checks compare against at the shadow's strongest edge.
        assertEquals(Color.argb(68, 255, 0, 0), drawer.getPaint().getColor());
        RectF rect = new RectF(10, 40, 90, 80);
        drawer.drawLinearShadow(canvas, new Matrix(), rect, 20);
        // The rect is changed in place: its top moves up by the size argument, 40 - 20 = 20, while
        // the other three edges stay put.
        assertEquals(new RectF(10, 20, 90, 80), rect);

        // One pixel above the bottom edge the shadow is red at nearly the full 68 alpha. At y 50
        // it is near alpha 20, within about 2. Near the top, at y 21, it has almost faded out. At
        // y 10, above the rect, nothing is drawn.
        int bottom = bitmap.getPixel(50, 79);
        assertEquals(Color.RED & 0xFFFFFF, bottom & 0xFFFFFF);
        assertTrue(Color.alpha(bottom) > 60 && Color.alpha(bottom) <= 68);
        assertEquals(Color.argb(20, 255, 0, 0), bitmap.getPixel(50, 50), 0x02000000);
        assertTrue(Color.alpha(bitmap.getPixel(50, 21)) < 4);
        assertEquals(0, bitmap.getPixel(50, 10));
    }

    @Test
    public void arcShadowGrowsTheRectOutsideTheArc() {
        RectF rect = new RectF(30, 30, 70, 70);
        drawer.drawArcShadow(canvas, new Matrix(), rect, 10, 0, 90);
        // The arc's rect grows by the size of 10 on every side, from 30..70 to 20..80.
        assertEquals(new RectF(20, 20, 80, 80), rect);
        // Inside the arc's wedge nothing is drawn; just outside its edge the shadow is strongest.
        assertEquals(0, bitmap.getPixel(55, 55));
        // Pixel (50, 71) lies one pixel below the original bottom edge at 70. It is inside the
        // grown rect and carries red at alpha above 50.
        assertEquals(Color.RED & 0xFFFFFF, bitmap.getPixel(50, 71) & 0xFFFFFF);
        assertTrue(Color.alpha(bitmap.getPixel(50, 71)) > 50);

        RectF mirror = new RectF(30, 30, 70, 70);
        drawer.drawArcShadow(canvas, new Matrix(), mirror, 10, 180, -90);
        // With start angle 180 and a sweep of -90 the rect comes back exactly as given.
        assertEquals(new RectF(30, 30, 70, 70), mirror);
    }
}
