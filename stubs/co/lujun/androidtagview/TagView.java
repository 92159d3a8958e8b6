// Stand-in for androidtagview's TagView: one tag shown as a TextView; with the cross on, a tap on its trailing
// cross counts as a cross click. Its container reports the taps.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.TextView;

public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    private static final String CROSS = "  \u2715";
    final String text;
    private final boolean cross;
    private float touchX;

    TagView(Context context, String text, boolean cross) {
        super(context);
        this.text = text;
        this.cross = cross;
        setText(cross ? text + CROSS : text);
        setPadding(28, 12, 28, 12);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFE0E0E0);
        background.setCornerRadius(40);
        setBackground(background);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        return super.onTouchEvent(event);
    }

    /** Whether the last touch fell on the cross. */
    boolean onCross() {
        return cross && touchX >= getWidth() - getPaddingRight() - getPaint().measureText(CROSS);
    }
}
