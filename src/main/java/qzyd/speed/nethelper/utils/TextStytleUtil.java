/*
 * Builds styled text for TextViews in two ways. Some methods split a string into a body and a
 * trailing unit of unitLength characters, giving each its own colour and dp size. Others find
 * given substrings with indexOf and colour their first occurrence. In the highlight methods, a
 * span error such as a substring that is not found is caught, and the text comes back with
 * whatever spans were set before the failure. Colours come from resources through the passed
 * Context, App.context or Utils.getColor.
 */
package qzyd.speed.nethelper.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;

public class TextStytleUtil {

    /**
     * 设置不同大小的字体样式
     */
    public static SpannableString setTextStytleWhite(Context context, String text,int testSize,int testSize1) {
        // Treats the last character as the unit, so "12G" styles "12" and "G" separately.
        return setTextStytleWhite(context,text,testSize,testSize1,1);
    }

    public static void setCircleTextSize(TextView tv, String showStr) {
        // Strings of five or more characters get 30sp and shorter ones 35sp, so "1024M" is 30sp; a
        // null string throws.
        if (showStr.length() >= 5){
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
        }
    }

    /**
     * 设置不同大小的字体样式
     * @param  unitLength   最后单位字符数
     */
    public static SpannableString setTextStytleWhite(Context context, String text,int testSize,int testSize1,int unitLength) {
        // The first text.length()-unitLength characters are white at testSize, and the rest use
        // text_tra at testSize1. Sizes are in dp because the span's second argument is true. For
        // "35.6GB" with unitLength 2 the split falls at index 4. A unitLength larger than the text
        // gives a negative end, and setSpan throws because this method has no catch.
        SpannableString style = new SpannableString(text);
        //设置前景色
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, text
                .length() - unitLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(testSize,true), 0, text.length() - unitLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_tra)), text.length() - unitLength, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(testSize1,true), text.length() - unitLength, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }


    /**
     * 设置不同大小的字体样式
     */
    public static SpannableString setTextStytleOrange(Context context, String text, int testSize, int testSize1) {
        // Uses the same one-character unit default as setTextStytleWhite.
        return setTextStytleOrange(context,text,testSize,testSize1,1);
    }

    /**
     * 设置不同大小的字体样式
     */
    public static SpannableString setTextStytleOrange(Context context, String text,int testSize,int testSize1,int unitSize) {
        // Unlike the white version, both parts are orange, so body and unit differ only in size.
        SpannableString style = new SpannableString(text);
        //设置前景色
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), 0, text
                .length() - unitSize, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(testSize,true), 0, text.length() - unitSize, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), text.length() - unitSize, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(testSize1,true), text.length() - unitSize, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    /**
     * 设置不同大小的字体样式
     * @param  unitLength   最后单位字符数
     */
    public static SpannableString setTextStytleOrange(Context context, int unitLength, String text,int testSize,int testSize1) {
        // Gives the same result as the five-argument orange method, with the unit length passed
        // first.
        SpannableString style = new SpannableString(text);
        //设置前景色
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), 0, text.length() - unitLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(testSize,true), 0, text.length() - unitLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), text.length() - unitLength, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(testSize1,true), text.length() - unitLength, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    /**
     *  高亮显示数字
     */
    public static SpannableStringBuilder setTextStytle( String text, int numOne ,String numTwo) {
        // Colours red the first occurrence of numOne's decimal form and of numTwo. A not-found
        // index of -1 makes setSpan throw, and the catch keeps any span already set, so a missing
        // numTwo still leaves numOne red. If numOne's digits appear earlier inside another number,
        // as 5 does in "15 of 5", that earlier match is coloured.
        int[] index = new int[2];
        String numOneS = String.valueOf(numOne);
        index[0] = text.indexOf(numOneS);
        index[1] = text.indexOf(numTwo);

        SpannableStringBuilder style = new SpannableStringBuilder(text);
        try {
            //设置前景色
            style.setSpan(new ForegroundColorSpan(Color.RED), index[0], index[0] + numOneS.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.RED),
                    index[1], index[1] + numTwo.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }catch (Exception e){
        }
        return style;
    }

    /**
     *  高亮显示数字
     */
    public static SpannableStringBuilder setTextStytle( String text, int numOne ,int numTwo) {
        // Works like the String variant, with numTwo converted by String.valueOf.
        int[] index = new int[2];

        String numOneS = String.valueOf(numOne);
        String numTwoS = String.valueOf(numTwo);

        index[0] = text.indexOf(numOneS);
        index[1] = text.indexOf(numTwoS);

        SpannableStringBuilder style = new SpannableStringBuilder(text);
        try {
            //设置前景色
            style.setSpan(new ForegroundColorSpan(Color.RED), index[0], index[0] + numOneS.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.RED),
                    index[1], index[1] + numTwoS.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }catch (Exception e){
        }
        return style;
    }

    /**
     *  高亮显示数字
     */
    public static SpannableStringBuilder setTextStytle( String text, String ligherOne , int colorResource) {
        // Colours through Utils.getColor; a substring that is not found leaves the text
        // uncoloured.
        int index = text.indexOf(ligherOne);

        SpannableStringBuilder style = new SpannableStringBuilder(text);
        try {
            //设置前景色
            style.setSpan(new ForegroundColorSpan(Utils.getColor(colorResource)), index,  index + ligherOne.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }catch (Exception e){
        }
        return style;
    }

    /**
     * 高亮显示两个数字
     */
    public static SpannableStringBuilder setTextStytle( String text, String ligherOne , String ligherTwo,int colorResource) {
        // The second span runs from one past the start of ligherTwo's match to its end, so its
        // first character stays uncoloured; "+20" found at index 5 colours indices 6 and 7.
        int[] index = new int[2];
        index[0] = text.indexOf(ligherOne);
        index[1] = text.indexOf(ligherTwo);
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        try {
            //设置前景色
            style.setSpan(new ForegroundColorSpan(App.context.getResources()
      			    .getColor(colorResource)), index[0],  index[0] + ligherOne.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(App.context.getResources()
			        .getColor(colorResource)), index[1] + 1,  index[1] + 1 + ligherTwo.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }catch (Exception e){
        }
        return style;
    }
    
    /**
     * 高亮显示两个数字
     */
    public static SpannableStringBuilder setTextStytleTwo( String text, String ligherOne , String ligherTwo,int colorResource) {
        // Same as the four-argument setTextStytle, except the second match is coloured in full
        // from its first character.
        int[] index = new int[2];
        index[0] = text.indexOf(ligherOne);
        index[1] = text.indexOf(ligherTwo);
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        try {
            //设置前景色
            style.setSpan(new ForegroundColorSpan(App.context.getResources()
      			    .getColor(colorResource)), index[0],  index[0] + ligherOne.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(App.context.getResources()
			        .getColor(colorResource)), index[1],  index[1] + ligherTwo.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }catch (Exception e){
        }
        return style;
    }



    /**
     *  高亮显示数字
     */
    public static SpannableStringBuilder setTextStytle( int text, String ligherOne , int colorId) {
    	// Formats the string resource with ligherOne, using "0" when it is null or empty. It then
    	// colours the first occurrence of that value in the result, which may lie in the
    	// template's fixed text rather than at the placeholder.
    	if (TextUtils.isEmpty(ligherOne))
    		ligherOne = "0";
        String showText = String.format(App.context.getResources().getString(text), ligherOne);
        int index = showText.indexOf(ligherOne);

        SpannableStringBuilder style = new SpannableStringBuilder(showText);
        try {
            //设置前景色
            style.setSpan(new ForegroundColorSpan(App.context.getResources()
      			    .getColor(colorId)), index,  index + ligherOne.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }catch (Exception e){
        }
        return style;
    }

    /**
     *  高亮显示数字
     */
    public static SpannableStringBuilder setTextStytle( int text, int colorId, Object... texts) {
        // Formats the resource with all texts as arguments, then colours the first occurrence of
        // each argument's toString(); a null argument throws inside the loop and stops the
        // remaining highlights.
        String showText = App.context.getString(text, texts);
        SpannableStringBuilder style = new SpannableStringBuilder(showText);
        try {
        	for (Object lightText : texts) {
        		int index = showText.indexOf(lightText.toString());
        		 //设置前景色
                style.setSpan(new ForegroundColorSpan(App.context.getResources()
          			    .getColor(colorId)), index,  index +lightText.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
        }catch (Exception e){
        }
        return style;
    }

    /**
     * 所有需要高亮的字符串
     * @param texts 不需要拼接，如果有重复的，只会高亮第一个
     */
    public static SpannableStringBuilder setTextStytle( String showText, int colorId, String... texts) {
    	SpannableStringBuilder style = new SpannableStringBuilder(showText);
    	try {
    		for (String lightText : texts) {
    			// Each string is searched from the start of showText, so a repeated string colours
    			// the same first occurrence twice; the first string not found ends the loop
    			// through the catch.
    			int index = showText.indexOf(lightText);
    			//设置前景色
    			style.setSpan(new ForegroundColorSpan(App.context.getResources()
    					.getColor(colorId)), index,  index +lightText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    		}
    	}catch (Exception e){
    	}
    	return style;
    }
    

    /**
     * 所有需要高亮的字符串
     * @param showText 整个字符串
     * @param highLightTexts 不需要拼接，如果有重复的，只会高亮第一个
     */
    public static SpannableStringBuilder setTextStytle(String showText, int colorId, ArrayList<String> highLightTexts) {
    	// List form of the varargs method, with the same first-occurrence and stop-on-missing
    	// behaviour; a null list throws inside the try and the plain text is returned.
    	SpannableStringBuilder style = new SpannableStringBuilder(showText);
    	try {
    		for (String lightText : highLightTexts) {
    			int index = showText.indexOf(lightText);
    			//设置前景色
    			style.setSpan(new ForegroundColorSpan(App.context.getResources()
    					.getColor(colorId)), index,  index +lightText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    		}
    	}catch (Exception e){
    	}
    	return style;
    }
    

    /**
     * 设置蓝色按钮灰色背景
     */
    public static void setBlueBtnUnclick(Button button) {
        // 改button 样式
        button.setBackgroundColor(Utils.getColor(R.color.common_btn_blue_undo));
        // Sets both the background and the text to the undo colours; the button is not disabled
        // here.
        button.setTextColor(Utils.getColor(R.color.common_btn_text_undo));
    }
}
