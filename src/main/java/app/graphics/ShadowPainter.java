/*
 * Paints soft shadows from three tints of one color. drawRectShadow fills a rectangle with a
 * vertical linear fade. drawArcShadow fills a pie-shaped corner with a radial fade: either a ring
 * around an unpainted inner wedge or, for a negative sweep, the whole wedge with the tints
 * reversed. Both calls rewrite static color and stop arrays, set a shader on a paint, then draw
 * between save and restore after concatenating the given matrix.
 */
package app.graphics;

import androidx.core.graphics.ColorUtils;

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

public class ShadowPainter
{
	private int innerColor;
	private int midColor;
	private int outerColor;
	private final Paint cornerPaint;
	private final Paint edgePaint;
	private final Paint clipPaint = new Paint();
	private final Paint fillPaint = new Paint();
	/**
	 * Scratch arrays shared by every instance; each draw call overwrites them before building its
	 * shader, so their contents hold only for that call.
	 */
	private static final int[] linearColors = new int[3];
	private static final float[] linearStops = { 0f, 0.5f, 1.0f };
	private static final int[] radialColors = new int[4];
	/**
	 * Entries 1 and 2 are rewritten on every arc call, while entries 0 and 3 stay fixed.
	 */
	private static final float[] radialStops = { 0f, 0f, 0.5f, 1.0f };
	private final Path shadowPath = new Path();

	public ShadowPainter()
	{
		this(Color.BLACK);
	}

	/**
	 * As the code uses them, startAngle is the shadow thickness (the outset and the gradient band)
	 * and shadowSize is the arc's start angle.
	 */
	public void drawArcShadow(Canvas canvas, Matrix matrix, RectF rectF, int startAngle, float shadowSize,
			float sweepAngle)
	{
		RectF bounds;
		boolean reverse = sweepAngle < 0;
		Path path = null;
		if (reverse) {
			bounds = rectF;
			radialColors[0] = 0;
			radialColors[1] = this.innerColor;
			radialColors[2] = this.midColor;
			radialColors[3] = this.outerColor;
		}
		else {
			RectF arcBounds;
			bounds = arcBounds = rectF;
			Path shadowPath = this.shadowPath;
			path = shadowPath;
			shadowPath.rewind();
			shadowPath.moveTo(arcBounds.centerX(), arcBounds.centerY());
			shadowPath.arcTo(arcBounds, shadowSize, sweepAngle);
			shadowPath.close();
			// This outset changes the caller's rect. The path was built before it, so the path
			// covers only the inner wedge, which the DIFFERENCE clip later keeps unpainted.
			arcBounds.inset(-startAngle, -startAngle);
			radialColors[0] = 0;
			radialColors[1] = this.outerColor;
			radialColors[2] = this.midColor;
			radialColors[3] = this.innerColor;
		}
		float radius = bounds.width() / 2.0F;
		// RadialGradient rejects a radius that is not positive, so empty bounds draw nothing.
		if (radius <= 0.0F) {
			return;
		}
		// Example: bounds 100 wide after the outset give radius 50, and a thickness of 10 puts
		// stop 1 at 0.8 and stop 2 at 0.9, so the fade fills the outer fifth of the radius.
		float gradientStart = 1.0F - startAngle / radius;
		radialStops[1] = gradientStart;
		radialStops[2] = (gradientStart + (1.0F - gradientStart) / 2.0F);
		RadialGradient gradient = new RadialGradient(bounds.centerX(), bounds.centerY(), radius,
				radialColors, radialStops, Shader.TileMode.CLAMP);
		this.cornerPaint.setShader(gradient);
		canvas.save();
		canvas.concat(matrix);
		canvas.scale(1.0F, bounds.height() / bounds.width());
		if (!reverse) {
			canvas.clipPath(path, Region.Op.DIFFERENCE);
			canvas.drawPath(path, this.clipPaint);
		}
		canvas.drawArc(bounds, shadowSize, sweepAngle, true, this.cornerPaint);
		canvas.restore();
	}

	public void drawRectShadow(Canvas canvas, Matrix matrix, RectF rectF, int shadowSize)
	{
		RectF rect = rectF;
		// The net effect raises the top by shadowSize and leaves the bottom in place: top 10,
		// bottom 20, size 5 becomes top 5, bottom 20. The caller's rect is changed.
		rect.bottom += shadowSize;
		rect.offset(0.0F, -shadowSize);
		linearColors[0] = this.innerColor;
		linearColors[1] = this.midColor;
		linearColors[2] = this.outerColor;
		Paint paint = this.edgePaint;
		// The fade runs from alpha 0 at the top to alpha 68 at the bottom.
		paint.setShader(new LinearGradient(rect.left, rect.top, rect.left, rect.bottom,
				linearColors, linearStops, Shader.TileMode.CLAMP));
		canvas.save();
		canvas.concat(matrix);
		canvas.drawRect(rect, paint);
		canvas.restore();
	}

	public Paint getFillPaint()
	{
		return this.fillPaint;
	}

	public void setShadowColor(int color)
	{
		// Alphas 68, 20 and 0 out of 255 give the dark, middle and clear tints, and the fill paint
		// takes the darkest.
		this.outerColor = ColorUtils.setAlphaComponent(color, 68);

		this.midColor = ColorUtils.setAlphaComponent(color, 20);

		this.innerColor = ColorUtils.setAlphaComponent(color, 0);

		this.fillPaint.setColor(this.outerColor);
	}

	public ShadowPainter(int shadowColor)
	{
		setShadowColor(shadowColor);
		this.clipPaint.setColor(0);
		// Flag 4 is Paint.DITHER_FLAG, and the edge paint copies both these flags and the fill
		// style.
		Paint paint = new Paint(4);
		paint.setStyle(Paint.Style.FILL);
		this.cornerPaint = paint;
		this.edgePaint = new Paint(paint);
	}
}
