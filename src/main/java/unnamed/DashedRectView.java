/*
 * Draws a dashed outline rectangle rotated around its own centre. setFrame stores the box and
 * angle and resets the colour, hideFrame makes the stroke transparent, and both invalidate so
 * onDraw repaints.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

import dual.direction.familydualphotoframe.R;

public class DashedRectView extends View {

    public Paint paint = new Paint();
    public Context context;

    public int left = 50;
    public int top = 50;
    public int right = 100;
    public int bottom = 100;
    public float rotation = 50f;

    public DashedRectView(Context context) {
        super(context);
        this.context = context;

        paint.setColor(this.context.getResources().getColor(R.color.colorPrimaryDark));
    }

    public void hideFrame() {
        paint.setColor(Color.TRANSPARENT);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centre of the box, using integer division: left 50 and right 100 give 75.
        int x0 = (right + left) / 2;
        int y0 = (bottom + top) / 2;

        // rotation is in radians
        canvas.translate(x0, y0);
        // Canvas.rotate takes degrees, so radians are scaled by 180/π, and π/2 becomes 90. The
        // translate pair makes the turn pivot on the centre instead of the canvas origin.
        canvas.rotate(rotation * 180f / (float) Math.PI);
        canvas.translate(-x0, -y0);

        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        // Dash pattern of 10 on, 5 off, 5 on, 5 off, repeating along the outline.
        paint.setPathEffect(new DashPathEffect(new float[]{10, 5, 5, 5}, 0));
        canvas.drawRect(left, top, right, bottom, paint);
    }

    public void setFrame(int l, int t, int r, int b, float rot) {
        left = l;
        top = t;
        right = r;
        bottom = b;
        rotation = rot;

        // Restores the stroke colour that hideFrame may have made transparent.
        paint.setColor(context.getResources().getColor(R.color.colorPrimaryDark));

        invalidate();
    }
}
