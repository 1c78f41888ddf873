/*
 * Turns a layout JSON into a live view tree by recursion. build creates the widget by class name,
 * gives named views an id and records it in the holder, sets layout params suited to the parent,
 * applies the known properties, then builds the children. createView makes the holder from
 * holderClass, runs build on the root and stores that one holder on the root's tag in two places,
 * so every named view in the tree can be found from the root. Unknown widgets fall back to
 * LinearLayout and bad property values are skipped, so a faulty layout still yields a view.
 */
package com.chinamobile.aisms.lib.json2view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

import qzyd.speed.nethelper.R;

/**
 * Builds a view tree from a layout JSON:
 * {"widget":"LinearLayout","id":"name","properties":{"orientation":"vertical",...},"views":[...]}.
 * Named views get ids (DynamicHelper.getId); the holder (holderClass) records name -> id and is set
 * as the root's tag (also under the key R.drawable._icon_also_order).
 */
public class DynamicView {

    public static View createView(Context context, JSONObject json, ViewGroup parent, Class<?> holderClass) {
        JsonChildViewHolder holder;
        try {
            // holderClass needs a public no-argument constructor and must be JsonChildViewHolder
            // or a subclass of it. Otherwise a plain JsonChildViewHolder is used.
            holder = (JsonChildViewHolder) holderClass.newInstance();
        } catch (Exception e) {
            holder = new JsonChildViewHolder();
        }
        View view = build(context, json, parent, holder);
        // The passed parent only decides the type of the root's layout params; the root is not
        // added to it. One holder is shared by the whole tree.
        if (view != null) {
            view.setTag(holder);
            view.setTag(R.drawable._icon_also_order, holder);
        }
        return view;
    }

    private static View build(Context context, JSONObject json, ViewGroup parent, JsonChildViewHolder holder) {
        // A missing widget key gives a plain View.
        View view = newWidget(context, json.optString("widget", "View"));
        String name = json.optString("id", null);
        // A name used twice maps to the same id through DynamicHelper.getId, and findViewById then
        // finds the first such view.
        if (name != null && name.length() > 0) {
            int id = DynamicHelper.getId(context, name);
            view.setId(id);
            holder.ids.put(name, id);
        }
        JSONObject props = json.optJSONObject("properties");
        if (props == null) {
            props = new JSONObject();
        }
        // The params follow the parent's kind, not this view's, so weight and margins depend on
        // what this view sits in.
        view.setLayoutParams(layoutParams(context, parent, props));
        applyProperties(context, view, props);
        JSONArray views = json.optJSONArray("views");
        // Children of a widget that is not a ViewGroup are ignored, and null entries in views are
        // skipped.
        if (views != null && view instanceof ViewGroup) {
            for (int i = 0; i < views.length(); i++) {
                JSONObject child = views.optJSONObject(i);
                if (child != null) {
                    ((ViewGroup) view).addView(build(context, child, (ViewGroup) view, holder));
                }
            }
        }
        return view;
    }

    private static View newWidget(Context context, String widget) {
        // A dotted name is used as a full class name. "View" maps to android.view.View, and other
        // short names go under android.widget, so "TextView" becomes android.widget.TextView.
        String className = widget.indexOf('.') >= 0 ? widget
                : ("View".equals(widget) ? "android.view.View" : "android.widget." + widget);
        try {
            // Needs a public constructor taking only a Context. A missing class or constructor
            // gives a LinearLayout instead.
            return (View) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            return new LinearLayout(context);
        }
    }

    private static int size(Context context, String value) {
        // A missing or empty size wraps its content.
        if (value == null || value.length() == 0 || "wrap_content".equals(value)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if ("match_parent".equals(value) || "fill_parent".equals(value)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return dp(context, value);
    }

    private static int dp(Context context, String value) {
        // Strips the unit text: "12dp" becomes 12 scaled by density (24 px at density 2), while
        // "12px" becomes 12 used as is. The cast truncates, so 3dp at density 1.5 gives 4. A value
        // that is not a number after stripping throws NumberFormatException to the caller.
        String number = value.replace("dp", "").replace("dip", "").replace("px", "").trim();
        float f = Float.parseFloat(number);
        return value.endsWith("px") ? (int) f
                : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, context.getResources().getDisplayMetrics());
    }

    private static ViewGroup.LayoutParams layoutParams(Context context, ViewGroup parent, JSONObject props) {
        // Defaults to full width and wrapped height.
        int w = size(context, props.optString("layout_width", "match_parent"));
        int h = size(context, props.optString("layout_height", "wrap_content"));
        ViewGroup.LayoutParams lp = DynamicHelper.createLayoutParams(parent);
        lp.width = w;
        lp.height = h;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
            // layout_margin goes first, so a side-specific margin overrides it for that side.
            // Margin 8 with marginTop 0 gives 8, 0, 8, 8 in dp (left, top, right, bottom).
            if (props.has("layout_margin")) {
                int all = dp(context, props.optString("layout_margin"));
                m.setMargins(all, all, all, all);
            }
            if (props.has("layout_marginLeft")) m.leftMargin = dp(context, props.optString("layout_marginLeft"));
            if (props.has("layout_marginTop")) m.topMargin = dp(context, props.optString("layout_marginTop"));
            if (props.has("layout_marginRight")) m.rightMargin = dp(context, props.optString("layout_marginRight"));
            if (props.has("layout_marginBottom")) m.bottomMargin = dp(context, props.optString("layout_marginBottom"));
        }
        // Weight is set only under a LinearLayout parent, the only case in which
        // createLayoutParams returns LinearLayout.LayoutParams.
        if (lp instanceof LinearLayout.LayoutParams && props.has("layout_weight")) {
            ((LinearLayout.LayoutParams) lp).weight = (float) props.optDouble("layout_weight", 0);
        }
        return lp;
    }

    private static int gravity(String value) {
        int g = 0;
        // Parts are ORed together, so "center_vertical|end" gives CENTER_VERTICAL | END. Unknown
        // parts add nothing, so a wholly unknown value gives 0.
        for (String part : value.split("\\|")) {
            switch (part.trim()) {
                case "center": g |= Gravity.CENTER; break;
                case "center_vertical": g |= Gravity.CENTER_VERTICAL; break;
                case "center_horizontal": g |= Gravity.CENTER_HORIZONTAL; break;
                case "left": case "start": g |= Gravity.START; break;
                case "right": case "end": g |= Gravity.END; break;
                case "top": g |= Gravity.TOP; break;
                case "bottom": g |= Gravity.BOTTOM; break;
                default: break;
            }
        }
        return g;
    }

    private static void applyProperties(Context context, View view, JSONObject props) {
        // Each key is handled on its own. layout_* keys fall to the default branch because
        // layoutParams has already used them.
        Iterator<String> keys = props.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns numbers into text, so "textSize": 14 parses just like "14sp".
            String value = props.optString(key);
            try {
                switch (key) {
                    case "orientation":
                        if (view instanceof LinearLayout) {
                            ((LinearLayout) view).setOrientation("horizontal".equals(value) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                        }
                        break;
                    case "gravity":
                        // TextView is tested first, so text widgets such as Button take the
                        // TextView branch.
                        if (view instanceof TextView) {
                            ((TextView) view).setGravity(gravity(value));
                        } else if (view instanceof LinearLayout) {
                            ((LinearLayout) view).setGravity(gravity(value));
                        }
                        break;
                    case "text":
                        if (view instanceof TextView) ((TextView) view).setText(value);
                        break;
                    case "textSize":
                        // Only an "sp" suffix is stripped, and the number is always taken as sp.
                        if (view instanceof TextView) ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(value.replace("sp", "")));
                        break;
                    case "textColor":
                        if (view instanceof TextView) ((TextView) view).setTextColor(Color.parseColor(value));
                        break;
                    case "textStyle":
                        if (view instanceof TextView && "bold".equals(value)) ((TextView) view).setTypeface(Typeface.DEFAULT_BOLD);
                        break;
                    case "maxLines":
                        if (view instanceof TextView) ((TextView) view).setMaxLines(Integer.parseInt(value));
                        break;
                    case "background":
                        // A value starting with "#" is a colour. Anything else is looked up as a
                        // drawable name and ignored if not found.
                        if (value.startsWith("#")) {
                            view.setBackgroundColor(Color.parseColor(value));
                        } else {
                            int res = DynamicHelper.getDrawableId(context, value);
                            if (res != 0) view.setBackgroundResource(res);
                        }
                        break;
                    case "src":
                        if (view instanceof ImageView) {
                            int res = DynamicHelper.getDrawableId(context, value);
                            if (res != 0) ((ImageView) view).setImageResource(res);
                        }
                        break;
                    case "padding": {
                        int p = dp(context, value);
                        view.setPadding(p, p, p, p);
                        break;
                    }
                    case "visibility":
                        // Anything other than "gone" or "invisible" makes the view visible.
                        view.setVisibility("gone".equals(value) ? View.GONE : "invisible".equals(value) ? View.INVISIBLE : View.VISIBLE);
                        break;
                    case "tag":
                        // On the root, createView later replaces this string tag with the holder;
                        // child views keep it.
                        view.setTag(value);
                        break;
                    // Unknown keys are ignored without error.
                    default:
                        break;
                }
            } catch (Exception e) {
                // a property with a bad value is left out
            }
        }
    }
}
