// Stand-in for androidtagview's TagContainerLayout: a ViewGroup that lays its tags (TagViews) out in rows,
// wrapping at its width, and reports taps on them to its OnTagClickListener.
package co.lujun.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TagContainerLayout extends ViewGroup {

    private static final int GAP = 16;
    private boolean enableCross;
    private TagView.OnTagClickListener listener;
    private int widest;

    /**
     * attrs go only to ViewGroup in this stub, so XML tag and container styling has no effect
     * here. The library's TagContainerLayout reads its tag and container styling attributes from
     * them.
     */
    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Applies to the tags added afterwards. */
    public void setEnableCross(boolean enableCross) {
        this.enableCross = enableCross;
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }

    public void addTag(String text) {
        final TagView tag = new TagView(getContext(), text, enableCross);
        tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                if (tag.onCross()) {
                    listener.onTagCrossClick(indexOfChild(tag));
                } else {
                    listener.onTagClick(indexOfChild(tag), tag.text);
                }
            }
        });
        tag.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener == null) return false;
                listener.onTagLongClick(indexOfChild(tag), tag.text);
                return true;
            }
        });
        addView(tag);
    }

    public void setTags(List<String> tags) {
        removeAllTags();
        for (String tag : tags) {
            addTag(tag);
        }
    }

    public List<String> getTags() {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            tags.add(getTagText(i));
        }
        return tags;
    }

    public String getTagText(int position) {
        return ((TagView) getChildAt(position)).text;
    }

    public void removeTag(int position) {
        removeViewAt(position);
    }

    public void removeAllTags() {
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        // Tags wrap their text, at most one row wide.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int height = flow(width, false);
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l, true);
    }

    /** Places the tags row by row within width (laying them out if asked); returns the height used. */
    private int flow(int width, boolean layout) {
        int right = width - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View tag = getChildAt(i);
            if (tag.getVisibility() == GONE) continue;
            int w = tag.getMeasuredWidth(), h = tag.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight + GAP;
                rowHeight = 0;
            }
            if (layout) tag.layout(x, y, x + w, y + h);
            widest = Math.max(widest, x + w - getPaddingLeft());
            x += w + GAP;
            rowHeight = Math.max(rowHeight, h);
        }
        return y + rowHeight + getPaddingBottom();
    }
}
