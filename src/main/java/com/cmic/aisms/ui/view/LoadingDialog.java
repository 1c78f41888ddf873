/*
 * A progress dialog with its own layout, sized to wrap its content, whose message line appears
 * only when a message is set.
 */
package com.cmic.aisms.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmic.aisms.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends ProgressDialog
{
	// 消息提示
	private String message;
	// 是否可取消
	private boolean cancelable;
	// 消息提示View
	private TextView messageView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.as_layout_loading_dialog);
		messageView = (TextView) findViewById(R.id.tv_loading_dialog);

		// 设置宽高为wrap_content
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
	}

	@Override
	public void show()
	{
		// The first show() creates the dialog and runs onCreate, so the cancel flags and message
		// view are applied after it.
		super.show();
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelable);
		if (messageView == null)
		{
			messageView = (TextView) findViewById(R.id.tv_loading_dialog);
		}

		// A null or empty message hides the text line instead of leaving a blank gap.
		if (TextUtils.isEmpty(message))
		{
			messageView.setVisibility(View.GONE);
		} else
		{
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		}
	}

	protected LoadingDialog(Context context)
	{
		super(context);
	}
}
