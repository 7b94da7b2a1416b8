/*
 * Holds the title text, right-hand text and back button of a title bar, and offers setters that
 * return this for chaining. The single-Activity constructor inflates base_common_titlebar into
 * this view. The Activity-and-toolbar constructor only looks the views up inside an existing
 * toolbar and does not attach this view anywhere; BaseActivity and BaseFragment use that form.
 * With either one, the back button finishes the activity until a setter replaces its listener. The
 * Context constructors bind no child views, so the setters need one of the Activity constructors.
 */
package com.melmedor.baseall;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmedor.util.DensityUtil;

public class TitleBar extends RelativeLayout{

    /**
     * All three stay null unless an Activity constructor has looked them up.
     */
    private TextView titleText, rightText;
    private ImageView backButton;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TitleBar(final Activity activity) {
        super(activity);
        initView(activity);

    }

    public TitleBar(final Activity activity, RelativeLayout toolbar) {
        super(activity);

        // The toolbar must contain tv_title, tv_right and iv_back; without iv_back the
        // setOnClickListener call below throws a NullPointerException.
        titleText = toolbar.findViewById(R.id.tv_title);
        rightText = toolbar.findViewById(R.id.tv_right);
        backButton = toolbar.findViewById(R.id.iv_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    private void initView(final Activity activity){
        // Passing this as the root attaches the inflated children to this TitleBar and returns
        // this, so the lookups below search this view.
        View view = LayoutInflater.from(activity).inflate(R.layout.base_common_titlebar,this);

        titleText = view.findViewById(R.id.tv_title);
        rightText = view.findViewById(R.id.tv_right);
        backButton = view.findViewById(R.id.iv_back);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public TitleBar setTitle(String title){
        titleText.setText(title);
        return this;
    }

    public TitleBar setTitleBackground(int id){
        titleText.setBackgroundResource(id);
        return this;
    }

    /**
     * width is in dp and is converted with DensityUtil.dpToPx. titleText must already have layout
     * params, meaning it has been inflated into a parent.
     */
    public void setTitleTvWidth(int width){
        ViewGroup.LayoutParams lp = titleText.getLayoutParams();
        lp.width = DensityUtil.dpToPx(width);
        titleText.setLayoutParams(lp);
        titleText.invalidate();
    }

    public TitleBar setBackClickListener(final OnClickListener listener){

        // Replaces the default finish handler; a null listener throws only when the button is
        // clicked.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        return this;
    }

    /**
     * Each setRight method makes the right text visible and replaces its click listener, so a null
     * listener removes any earlier one.
     */
    public TitleBar setRightText(String text, View.OnClickListener listener){
       
            rightText.setText(text);
            rightText.setVisibility(VISIBLE);
            rightText.setOnClickListener(listener);
       
        return this;
    }
    
    public TitleBar setRightBackground(String text, int drawableId, View.OnClickListener listener){
        
            rightText.setText(text);
            rightText.setBackgroundResource(drawableId);
            rightText.setVisibility(VISIBLE);
            rightText.setOnClickListener(listener);
        
        return this;
    }

    public TitleBar setRightTextColor(int color, String text, View.OnClickListener listener){
        
            rightText.setTextColor(color);
            rightText.setText(text);
            rightText.setVisibility(VISIBLE);
            rightText.setOnClickListener(listener);
        
        return this;
    }

    public TitleBar setBackButton(String description, int drawableId, final View.OnClickListener listener){
        // Sets the background resource, not the image source, so any src drawable from the layout
        // still draws over it.
        backButton.setBackgroundResource(drawableId);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        return this;
    }

    public TitleBar hideBackButton(){
        if(backButton != null){
            // INVISIBLE keeps the button's space, so views placed relative to it stay where they
            // were.
            backButton.setVisibility(INVISIBLE);
        }
        return this;
    }

}
