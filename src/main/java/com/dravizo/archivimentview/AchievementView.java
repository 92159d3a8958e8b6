package com.dravizo.archivimentview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A rounded badge showing an achievement: an icon on the left, a title and a message beside it.
 * The attributes ac_tittle, ac_mensage, ac_icon, ac_color and ac_text_color set them from a
 * layout; the views are built in code and carry this package's ids img_left, ll_content,
 * tv_titulo and tv_msg.
 */
public class AchievementView extends LinearLayout {

    public AchievementView(Context context) {
        this(context, null);
    }

    public AchievementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.archivimentview);
        int textColor = a.getColor(R.styleable.archivimentview_ac_text_color, Color.WHITE);
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(a.getColor(R.styleable.archivimentview_ac_color, Color.DKGRAY));
        background.setCornerRadius(padding);
        setBackground(background);

        ImageView icon = new ImageView(context);
        icon.setId(R.id.img_left);
        icon.setImageDrawable(a.getDrawable(R.styleable.archivimentview_ac_icon));
        addView(icon);

        LinearLayout content = new LinearLayout(context);
        content.setId(R.id.ll_content);
        content.setOrientation(VERTICAL);
        content.setPadding(padding, 0, padding, 0);
        addView(content);

        TextView title = new TextView(context);
        title.setId(R.id.tv_titulo);
        title.setText(a.getString(R.styleable.archivimentview_ac_tittle));
        title.setTextColor(textColor);
        title.setTextSize(16);
        content.addView(title);

        TextView message = new TextView(context);
        message.setId(R.id.tv_msg);
        message.setText(a.getString(R.styleable.archivimentview_ac_mensage));
        message.setTextColor(textColor);
        content.addView(message);

        a.recycle();
    }
}
