// Stand-in for ch.ielse SwitchView (not on Maven Central): an on/off switch drawn as a rounded
// track with a round knob. A click asks the OnStateChangedListener (toggleToOn/toggleToOff) and
// the listener sets the state with toggleSwitch(); without a listener a click flips the state.
package ch.ielse.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private boolean mOpened;
    private int mColorPrimary = 0xFF4BD763;
    private int mColorPrimaryDark = 0xFF3AC652;
    private OnStateChangedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        // Only View gets the attributes, so colours or an opened state set in the layout XML have
        // no effect here, unlike the library's SwitchView, which reads its own attributes.
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        if (mListener == null) {
            toggleSwitch(!mOpened);
        } else if (mOpened) {
            mListener.toggleToOff(this);
        } else {
            mListener.toggleToOn(this);
        }
        return super.performClick();
    }

    /** The track colour when on, and the knob edge colour when on. */
    public void setColor(int primary, int primaryDark) {
        mColorPrimary = primary;
        mColorPrimaryDark = primaryDark;
        invalidate();
    }

    public boolean isOpened() {
        return mOpened;
    }

    /** Sets the state without calling the listener. */
    public void setOpened(boolean opened) {
        mOpened = opened;
        invalidate();
    }

    /** Sets the state (what the listener calls once it has decided). */
    public void toggleSwitch(boolean opened) {
        // The knob jumps to the new side at once, while the library's SwitchView animates the
        // change.
        setOpened(opened);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2f;
        mRect.set(0, 0, w, h);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mOpened ? mColorPrimary : 0xFFE3E3E3);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        float cx = mOpened ? w - r : r;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, r, r - 2, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(mOpened ? mColorPrimaryDark : 0xFFBFBFBF);
        canvas.drawCircle(cx, r, r - 2, mPaint);
    }
}
