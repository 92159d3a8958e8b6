// Stand-in for the DesertPlaceholder view: a centred message with a button under it. In a layout the message
// comes from android:text and the button's label from android:hint.
package com.jetradar.desertplaceholder;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DesertPlaceholder extends LinearLayout {

    private final Button button;

    public DesertPlaceholder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Sorted by id, as obtainStyledAttributes needs: text, then hint.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
        TextView message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setText(a.getText(0));
        button = new Button(context);
        button.setText(a.getText(1));
        a.recycle();
        addView(message);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnButtonClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
