/*
 * Wraps every subclass screen in one base layout with a title bar, divider and a ViewStub content
 * area. onCreate installs that layout through the superclass setContentView and builds a TitleBar
 * over the toolbar. The overridden setContentView then inflates the subclass layout into the stub,
 * so subclasses must call it after super.onCreate and only once, because a ViewStub cannot be
 * inflated twice. A lazily created loading dialog and a main-looper handler are shared with
 * subclasses, and onDestroy clears both.
 */
package com.melmedor.baseall;

import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.melmedor.util.CallbackHandler;
import com.melmedor.util.KeyboardUtils;

/**
 * Activity 基类：提供基础布局（标题栏、分割线、内容区域）和等待对话框，
 * {@link #setContentView(int)} 的布局会填充到内容区域中
 */
public abstract class BaseActivity extends AppCompatActivity{

	protected final String className = this.getClass().getSimpleName();


	/** 标题栏 */
	protected RelativeLayout toolbar;
	protected RelativeLayout rootLayout;
	/** 具体内容容器 */
	protected ViewStub contentStub;

	protected TitleBar titleBar;

	protected com.melmedor.baseall.view.LoadingDialog loadingDialog;
	protected View contentView;
	protected View divider;

	/**
	 * Posted work runs on the main thread; onDestroy drops every pending callback and message by
	 * passing a null token.
	 */
	protected CallbackHandler handler = new CallbackHandler(Looper.getMainLooper());



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initBaseViews();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
		contentStub.setLayoutResource(layoutResID);
		// contentView stays null until this runs, and setToolbarAlpha reads it.
		contentView = contentStub.inflate();
    }

    @Override
    protected void onPause() {
		super.onPause();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
    }
	
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so it does not outlive the activity
		// window.
		hideLoading();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();


    }

    /**
     * 初始化基础布局元素 <br>
     * 标题栏 /分割线 /内容区域
     */
	private void initBaseViews(){
        // Calls the superclass directly, because the override would hand the base layout to
        // contentStub, which is still null here.
        super.setContentView(R.layout.base_activity_base);
        contentStub = findViewById(R.id.baseContainer);
		toolbar = findViewById(R.id.toolbar);
		titleBar = new TitleBar(this,toolbar);
        rootLayout = findViewById(R.id.ll_root);
        rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(BaseActivity.this);
            }
        });
        divider = findViewById(R.id.line);

    }


	/**
	 * Hides the divider as well, but showToolbar restores only the toolbar, so the divider stays
	 * gone afterwards.
	 */
	public void hideToolbar(){

		if (toolbar != null) {
			toolbar.setVisibility(View.GONE);
		}
		if (divider != null) {
			divider.setVisibility(View.GONE);
		}
	}

	public void disableFitsSystemWindows(){
        rootLayout.setFitsSystemWindows(false);
    }

	public void showToolbar(){

		if (toolbar != null) {
			toolbar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置标题栏的透明度，并让内容区域上移到标题栏下面
	 * @param alpha 透明度
	 */
	protected void setToolbarAlpha(final int alpha) {
		// Waits for a layout pass so that toolbar.getHeight() is measured, then gives the content
		// a negative top margin of that height. For example, a 144 px toolbar gives a margin of
		// -144, so the content starts under the toolbar. alpha goes to Drawable.setAlpha, whose
		// range is 0 to 255. This needs setContentView to have run and contentView to have margin
		// layout params.
		toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				toolbar.getBackground().setAlpha(alpha);
				ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
				marginParams.setMargins(0, -toolbar.getHeight(), 0, 0);
				contentView.setLayoutParams(marginParams);

				// Removing itself makes the listener run once; otherwise every later layout pass
				// would apply the margin again.
				toolbar.getViewTreeObserver()
						.removeOnGlobalLayoutListener(this);
			}
		});
	}

	public void showLoadingDialog(String title){
		// The dialog is created once and reused; later calls only change its message.
		if(loadingDialog == null){
			loadingDialog = new com.melmedor.baseall.view.LoadingDialog(this, title);
			loadingDialog.setCanceledOnTouchOutside(false);
		}else{
			loadingDialog.setMessage(title);
		}

		loadingDialog.showDialog();

	}

	public void showLoading(){
		showLoadingDialog("");
	}

	public void hideLoading(){
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismissDialog();
		}
	}

}
