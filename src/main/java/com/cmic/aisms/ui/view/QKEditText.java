/*
 * An EditText that stores non-empty text as a SpannableStringBuilder and forwards finished edits
 * to listeners that one shared flag can mute.
 */
package com.cmic.aisms.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 扩展EditText功能
 */

@SuppressLint("AppCompatCustomView")
public class QKEditText extends EditText
{
	private boolean textChangedEnabled = true;
	private Context context;

	public QKEditText(Context context)
	{
		super(context);
		// Skipped in the layout editor preview, so design-time rendering uses plain text handling.
		if (!isInEditMode())
		{
			init(context);
		}
	}

	public QKEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		if (!isInEditMode())
		{
			init(context);
		}
	}

	public QKEditText(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		if (!isInEditMode())
		{
			init(context);
		}
	}

	private void init(Context context)
	{
		this.context = context;
		// Passing the current text back through the override wraps any text set before init, such
		// as text from XML attributes.
		setText(getText());
	}

	@Override
	public void setText(CharSequence text, BufferType type)
	{
		CharSequence spannableText = text;
		// From KitKat on, empty text is passed through as is; below KitKat even null or empty text
		// becomes an empty SpannableStringBuilder.
		if (!TextUtils.isEmpty(text) || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
		{
			spannableText = new SpannableStringBuilder(text == null ? "" : text);
		}

		super.setText(spannableText, type);
	}

	/**
	 * 设置文本监听器开关
	 */
	public void setTextChangedListenerEnabled(boolean enabled)
	{
		this.textChangedEnabled = enabled;
	}

	/**
	 * 文本改变监听器
	 */
	public void setTextChangedListener(final TextChangeListener listener)
	{
		// A null listener is ignored. Each call adds another watcher rather than replacing one,
		// and all of them check the same textChangedEnabled flag.
		if (listener != null)
		{
			addTextChangedListener(new TextWatcher()
			{
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{

				}

				@Override
				public void afterTextChanged(Editable s)
				{
					if (textChangedEnabled)
					{
						listener.onTextChanged2(s);
					}
				}
			});
		}
	}

	/**
	 * 文本监听器接口
	 */
	public interface TextChangeListener
	{
		/**
		 * 文本改变
		 */
		void onTextChanged2(CharSequence s);
	}
}
