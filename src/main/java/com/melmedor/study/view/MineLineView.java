/*
 * Compound settings row whose constructors inflate a fixed layout into this RelativeLayout and
 * keep its two text views, which the public setters fill in afterwards. The one- and two-argument
 * constructors chain down to the three-argument one, so XML and code creation share the same
 * setup.
 */
package com.melmedor.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmedor.study.R;

/**
 * 设置页的一行：左边标题，右边说明文字和箭头
 */
public class MineLineView extends RelativeLayout {

    private TextView contentText;
    private TextView rightText;

    public MineLineView(Context context) {
        this(context, null);
    }

    public MineLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's children under this view, so the two
        // lookups below must come after it.
        LayoutInflater.from(context).inflate(R.layout.view_mine_line, this);
        contentText = findViewById(R.id.tv_line_content);
        rightText = findViewById(R.id.tv_line_right);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setContentAndRightText(String content, String right) {
        contentText.setText(content);
        rightText.setText(right);
    }

    /**
     * @param colorRes a colour resource id, resolved here
     */
    public void setRightTextColor(int colorRes) {
        // The argument is resolved as a resource id through the view's Resources; an id that does
        // not exist makes getColor throw Resources.NotFoundException.
        rightText.setTextColor(getResources().getColor(colorRes));
    }
}
