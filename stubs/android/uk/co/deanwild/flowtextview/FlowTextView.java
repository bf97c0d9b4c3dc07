// Stand-in for FlowTextView: a RelativeLayout that draws its text (spans kept) across its full width.
// The real view wraps the text around its child views; this one starts the text below the lowest
// child instead. setTextSize takes pixels, as in the real view.
package uk.co.deanwild.flowtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

public class FlowTextView extends RelativeLayout {

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";
    private StaticLayout textLayout;

    public FlowTextView(Context context) {
        this(context, null);
    }

    public FlowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
    }

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text;
        textChanged();
    }

    public CharSequence getText() {
        return text;
    }

    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        textChanged();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        textChanged();
    }

    private void textChanged() {
        textLayout = null;
        requestLayout();
        invalidate();
    }

    /** Where the text starts: below the lowest visible child (measured sizes before layout). */
    private int textTop(boolean laidOut) {
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int bottom = laidOut ? child.getBottom()
                    : getPaddingTop() + lp.topMargin + child.getMeasuredHeight();
            top = Math.max(top, bottom + lp.bottomMargin);
        }
        return top;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int textWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        textLayout = textWidth > 0 ? new StaticLayout(text, paint, textWidth,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false) : null;
        int textHeight = textLayout == null ? 0 : textLayout.getHeight();
        int height = Math.max(getMeasuredHeight(), textTop(false) + textHeight + getPaddingBottom());
        setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textLayout == null) {
            return;
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), textTop(true));
        textLayout.draw(canvas);
        canvas.restore();
    }
}
