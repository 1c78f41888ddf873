/*
 * Scrollable conversation list. Its single child out stacks mContainer, which holds the bubbles,
 * above mBlankView, a spacer. addDisplayView appends a bubble, and when the bubble is a question
 * it scrolls that bubble to the top after a short delay. setAimiHeight enlarges the spacer so that
 * even the last question has room to reach the top.
 */
package qzyd.speed.bmsh.speech.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import qzyd.speed.nethelper.utils.Utils;

/**
 * 对话列表容器
 */


public class ResultContainer extends ScrollView {

    /**
     * The only direct child of this ScrollView, which allows just one.
     */
    private LinearLayout out;
    // 创建一个线性布局
    private LinearLayout mContainer;
    /**
     * Empty spacer below the bubbles. It has no height until setAimiHeight is called.
     */
    private LinearLayout mBlankView;

    public ResultContainer(Context context)
    {
        this(context, null);
    }

    public ResultContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context)
    {
        //scroll 参数
        LinearLayout.LayoutParams scrollParam=
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.dp2px(context, 100));
        // Gives the view a fixed 100dp height, with LinearLayout parameters that apply when its
        // parent is a LinearLayout.
        setLayoutParams(scrollParam);
        setBackgroundColor(0xFFFFFFFF);

        out=new LinearLayout(context);
        out.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams outParam =
                new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // 5dp of horizontal padding and none on top, so bubble offsets inside mContainer equal
        // scroll offsets.
        out.setPadding(Utils.dp2px(context, 5), 0, Utils.dp2px(context, 5), 0);
        out.setLayoutParams(outParam);

        // 创建一个线性布局
        mContainer = new LinearLayout(context);
        //设置布局内容垂直显示
        mContainer.setOrientation(LinearLayout.VERTICAL);
        //线性布局参数
        LinearLayout.LayoutParams param =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        //参数给线性布局赋值
        mContainer.setLayoutParams(param);

        mBlankView = new LinearLayout(context);
        mBlankView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        out.addView(mContainer);
        out.addView(mBlankView);

        //最后记得将线性布局添加到ScrollView 中
        addView(out);
    }

    public void setAimiHeight()
    {
        // Adds 2000 pixels of blank space under the list. The value is not converted from dp. The
        // space lets any bubble scroll up to the top of the viewport.
        mBlankView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2000));
    }

    /**
     * 提供外部往容器添加布局的接口，添加问句时滚动到该问句
     *
     * @param view
     */
    public void addDisplayView(final View view)
    {
        // Bubbles are appended in call order, so the conversation reads top to bottom.
        mContainer.addView(view);
        if (view instanceof QuestionView) {
            // The 100ms delay gives the new view time to be laid out. Before layout, getTop
            // returns 0 and the scroll would jump to the start.
            mContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // getTop is measured inside mContainer. mContainer sits at offset 0 in out, so
                    // this is the scroll position.
                    smoothScrollTo(0, view.getTop());
                }
            }, 100);

        }
    }

    @Override
    public void addView(View child)
    {
        // Only delegates. ScrollView throws IllegalStateException if a second child is added after
        // initView.
        super.addView(child);
    }

}
