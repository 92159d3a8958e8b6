// Stand-in for the Toasty library: coloured toasts (red for errors, green for success). The caller shows them.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    public static Toast error(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return make(context, message, duration, 0xFFD32F2F);
    }

    public static Toast success(Context context, CharSequence message) {
        return success(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return make(context, message, duration, 0xFF388E3C);
    }

    /**
     * Builds a plain rounded coloured label with no icon, unlike Toasty, whose error and success
     * toasts show an icon by default.
     */
    private static Toast make(Context context, CharSequence message, int duration, int color) {
        Toast toast = Toast.makeText(context, message, duration);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setPadding(40, 24, 40, 24);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(40);
        text.setBackground(background);
        toast.setView(text);
        return toast;
    }
}
