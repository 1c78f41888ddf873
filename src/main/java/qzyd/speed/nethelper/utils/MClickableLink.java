/*
 * Makes links in a TextView clickable with custom handling. Existing URL spans get a span that
 * opens the URL through an ACTION_VIEW intent, while a chosen substring can be linked to
 * ATWebActivity instead. The link field is shared by every span this instance creates and is read
 * only at click time. So the latest substring passed to addClick is the title that all of its type
 * 1 spans send.
 */
package qzyd.speed.nethelper.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import qzyd.speed.nethelper.ATWebActivity;

public class MClickableLink {
    private String link;

    public void addClick(Context context,TextView tv) {
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv.getText();
        // Only Spannable text can carry URLSpans; plain text is left unchanged apart from the
        // movement method.
        if(text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable)tv.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The builder copies the text along with its original URLSpans, and the new spans are
            // laid over the same ranges.
            SpannableStringBuilder style = new SpannableStringBuilder(tv.getText());
            for(URLSpan url : urls) {
                MClickableSpan myURLSpan = new MClickableSpan(context,url.getURL(),0);
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tv.setText(style);
        }
    }

    public void addClick(Context context,TextView tv,String text,String url) {
        if(TextUtils.isEmpty(text)){
            addClick(context,tv);
        }else{
            this.link=text;
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            // The text must occur in the TextView's content: only its first occurrence is linked,
            // and an index of -1 makes setSpan throw.
            int index=tv.getText().toString().indexOf(text);
            SpannableStringBuilder style = new SpannableStringBuilder(tv.getText());
            MClickableSpan myURLSpan = new MClickableSpan(context,url,1);
            style.setSpan(myURLSpan, index, text.length()+index,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv.setText(style);
        }
    }

    class MClickableSpan extends ClickableSpan {
        private String mUrl;
        private Context context;
        private int type;

        public MClickableSpan(Context context,String url,int type) {
            this.context=context;
            mUrl = url;
            this.type=type;
        }
        @Override
        public void onClick(View widget) {
            // Type 1 opens ATWebActivity titled by the outer link field; any other type hands the
            // URL to the system with ACTION_VIEW.
            if(type==1){
                Intent intent = new Intent(context, ATWebActivity.class);
                intent.putExtra("from", link);
                intent.putExtra("url", mUrl);
                context.startActivity(intent);
            }else{
                Uri uri = Uri.parse(mUrl);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(it);
            }
        }
    }
}
