/*
 * A sticker that draws a background drawable with text laid out on top, both transformed by the
 * sticker matrix. The background defaults to a bundled drawable, and both bound rectangles start
 * at its intrinsic size. The setters only store text, alignment, colour, typeface or drawable.
 * fitTextToBounds must run afterwards: it picks the largest text size that fits the text bounds,
 * ellipsizes at the minimum size, and builds the StaticLayout that draw needs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import dual.direction.familydualphotoframe.R;

public class TextSticker extends StickerBase {
    public final Context context;
    public final TextPaint textPaint;
    public final Rect textBounds;
    public final Rect drawableBounds;

    public Drawable drawable;
    public StaticLayout layout;
    public float maxTextSize;
    public float minTextSize;
    public Layout.Alignment alignment;
    public float lineSpacingMultiplier = 1.0F;
    public float lineSpacingExtra = 0.0F;

    public String text;

    public TextSticker(Context context) {
        this(context, null);
    }

    public TextSticker(Context context, Drawable drawable) {
        this.context = context;
        this.drawable = drawable;

        if (drawable == null) {
            this.drawable = ContextCompat.getDrawable(
                    context, R.drawable.family_xml_sticker_background);
        }

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        drawableBounds = new Rect(0, 0, getWidth(), getHeight());
        textBounds = new Rect(0, 0, getWidth(), getHeight());
        // With a scaledDensity of 2.0 these limits are 12 px and 64 px; scaledDensity also
        // reflects the user's font-scale setting.
        minTextSize = spToPx(6.0F);
        maxTextSize = spToPx(32.0F);
        alignment = Layout.Alignment.ALIGN_CENTER;

        textPaint.setTextSize(maxTextSize);
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        // Two save/restore rounds apply the same matrix separately to the background and to the
        // text, so the text translation below does not move the background.
        Matrix matrix = getMatrix();
        canvas.save();
        canvas.concat(matrix);

        if (drawable != null) {
            drawable.setBounds(drawableBounds);
            drawable.draw(canvas);
        }

        canvas.restore();
        canvas.save();
        canvas.concat(matrix);

        // When the text bounds span the full drawable width, the text block is centred vertically
        // on the drawable: with a height of 200 and a layout 80 tall it shifts down 60. Otherwise
        // it is centred within textBounds. This needs layout, which only fitTextToBounds creates.
        if (textBounds.width() == getWidth()) {
            canvas.translate(0,
                    getHeight() / 2 - layout.getHeight() / 2);
        } else {
            canvas.translate(textBounds.left,
                    textBounds.top + textBounds.height() / 2 - layout.getHeight() / 2);
        }

        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    public TextSticker setDrawable(Drawable drawable) {
        this.drawable = drawable;
        drawableBounds.set(0, 0, getWidth(), getHeight());
        textBounds.set(0, 0, getWidth(), getHeight());
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        return this;
    }

    public TextSticker setTextColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    public Typeface getTypeface() {
        return textPaint.getTypeface();
    }

    public TextSticker setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    // Shrinks the text size until it fits the bounds; at the minimum size the text is ellipsized
    public TextSticker fitTextToBounds() {
        final int textHeight = textBounds.height();
        final int textWidth = textBounds.width();
        final CharSequence text = getText();

        // Empty text, empty bounds or a non-positive maximum return at once without building a
        // layout.
        if (text == null || text.length() <= 0 || textHeight <= 0 || textWidth <= 0 || maxTextSize <= 0) {
            return this;
        }

        float targetTextSize = maxTextSize;
        int measuredHeight = measureTextHeight(text, textWidth, targetTextSize);

        // Shrinks in 2 px steps clamped at the minimum: with 64 and 12 it tries 64, 62, and so on
        // down to 12, stopping at the first size whose height fits.
        while (measuredHeight > textHeight && targetTextSize > minTextSize) {
            targetTextSize = Math.max(targetTextSize - 2, minTextSize);
            measuredHeight = measureTextHeight(text, textWidth, targetTextSize);
        }

        if (targetTextSize == minTextSize && measuredHeight > textHeight) {
            TextPaint textPaint = new TextPaint(this.textPaint);
            textPaint.setTextSize(targetTextSize);
            StaticLayout staticLayout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);

            if (staticLayout.getLineCount() > 0) {
                // Index of the line before the one at the bounds' bottom edge, which becomes the
                // last line kept before the ellipsis.
                int lastLine = staticLayout.getLineForVertical(textHeight) - 1;

                if (lastLine >= 0) {
                    int start = staticLayout.getLineStart(lastLine);
                    int end = staticLayout.getLineEnd(lastLine);
                    float lineWidth = staticLayout.getLineWidth(lastLine);
                    float ellipsisWidth = textPaint.measureText("\u2026");

                    // Drops characters from the end of that line until its width plus the ellipsis
                    // fits the bounds width.
                    while (textWidth < lineWidth + ellipsisWidth) {
                        --end;
                        lineWidth = textPaint.measureText(text.subSequence(start, end + 1).toString());
                    }

                    // Replaces the stored text permanently, so the cut-off characters are lost for
                    // later fits.
                    setText(text.subSequence(0, end) + "\u2026");
                }
            }
        }

        // Restores the chosen size, because measureTextHeight left the shared paint at the last
        // size it tried, then builds the layout draw uses with the stored alignment.
        this.textPaint.setTextSize(targetTextSize);
        this.layout = new StaticLayout(this.text, this.textPaint, this.textBounds.width(), this.alignment, this.lineSpacingMultiplier, this.lineSpacingExtra, true);

        return this;
    }

    public int measureTextHeight(CharSequence text, int width, float textSize) {
        // Changes the shared textPaint's size as a side effect; measuring uses normal alignment,
        // because alignment does not change a layout's height.
        textPaint.setTextSize(textSize);
        StaticLayout staticLayout = new StaticLayout(
                text,
                textPaint, width,
                Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier,
                lineSpacingExtra,
                true
        );

        return staticLayout.getHeight();
    }

    public final float spToPx(float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
