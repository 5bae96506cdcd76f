/*
 * Formats prices for TextViews and finds the SKU that matches a goods item's selected specs.
 * setPrice wraps the value in the xg_pre_price string, enlarges the value text by a multiple and
 * can also color it. The shorter overloads fix the multiple at 1.16 or 1.3, and the two-argument
 * forms always color. formatPrice trims a numeric string to at most two decimals before wrapping
 * it. setOriginalPrice shows that result struck through, or hides the view when there is no value.
 */
package com.xg.gj.common;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.xg.gj.R;
import com.xg.platform.dm.beans.GoodsDO;
import com.xg.platform.dm.beans.SkuDetailDO;
import com.xg.platform.dm.beans.SkuObj;
import com.xg.platform.dm.beans.SpecDO;
import com.xg.platform.util.ParseUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PriceFormatter {

    public static final String PRICE_FORMAT = "#0.##";

    private static final String TAG = PriceFormatter.class.getSimpleName();

    public static void setPrice(TextView price, final String value, boolean isBold, float multiple) {
        if (TextUtils.isEmpty(value) || price == null)
            return;

        // The value is inserted with String.format, so the resource is expected to hold a format
        // placeholder for it.
        SpannableString spannableString = new SpannableString(
                String.format(price.getContext().getString(R.string.xg_pre_price), new Object[] {
                        value
                }));

        int dot = value.indexOf(".");
        if (dot > 0) {
            // The start index length() - value.length() is the value's first character only when
            // the resource places the value last. Values with no dot, or starting with a dot, are
            // scaled through to the end of the text.
            spannableString.setSpan(new RelativeSizeSpan(multiple),
                    spannableString.length() - value.length(),
                    dot + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new RelativeSizeSpan(multiple),
                    spannableString.length() - value.length(),
                    spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The color span starts one character before the value. Example: with formatted text of
        // length 6 and value "12.5", the span covers indices 1 to 6.
        if (isBold) {
            // 高亮
            spannableString.setSpan(new ForegroundColorSpan(price.getContext().getResources()
                    .getColor(R.color.xg_price_text_color)),
                    spannableString.length()
                            - String.format(value).length() - 1, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        price.setText(spannableString);
    }

    public static void setPrice(TextView price, final String value, boolean isBold) {
        setPrice(price, value, isBold, 1.16f);
    }

    public static void setLargePrice(TextView price, final String value, boolean isBold) {
        setPrice(price, value, isBold, 1.3f);
    }

    public static void setPrice(TextView price, final String value) {
        setPrice(price, value, true, 1.16f);
    }

    public static void setLargePrice(TextView price, final String value) {
        setPrice(price, value, true, 1.3f);
    }

    /**
     * Calls setSelctedSpecBySKU only when isSpecOrCountSelected is false, so a choice that already
     * exists is left alone.
     */
    public static void selectDefaultSpec(final GoodsDO el) {
        if (!el.isSpecOrCountSelected()) {
            el.setSelctedSpecBySKU();
        }
    }

    public static String formatPrice(final Context context, final String value) {
        // PRICE_FORMAT keeps at least one integer digit and at most two decimals. Example: "12.50"
        // gives "12.5", "3" gives "3", and "0.456" gives "0.46". Any exception while parsing or
        // formatting falls back to the raw text.
        DecimalFormat format = new DecimalFormat(PRICE_FORMAT);
        String result;
        try {
            result = format.format(ParseUtil.parseFloat(value));
        } catch (Exception e) {
            result = String.valueOf(value);
        }
        return String.format(context.getString(R.string.xg_pre_price), result);
    }

    public static void setStrikeThroughText(TextView price, String value) {
        // Paint.setFlags replaces every paint flag with the strike-through flag, so anti-aliasing
        // has to be turned back on right after.
        price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        price.getPaint().setAntiAlias(true);
        price.setText(value);
    }

    public static void setOriginalPrice(TextView price, String value) {
        // A null or empty value hides the view instead of showing a bare price prefix.
        if (TextUtils.isEmpty(value)) {
            price.setVisibility(View.GONE);
        } else {
            setStrikeThroughText(price, formatPrice(price.getContext(), value));
            price.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Returns the first SKU whose details all match the spec selected for their group. Example: a
     * SKU with details (color, red) and (size, M) matches only if selectedSpecs gives red for
     * color and M for size.
     */
    public static String findSelectedSku(GoodsDO goodsDO) {
        if (goodsDO == null)
            return "";
        ArrayList<SkuObj> skuObjs = goodsDO.skus;
        ArrayList<SpecDO> specDOs = goodsDO.specs;
        // If specs are missing or empty, or the SKU list is null, the result is an empty string at
        // once, before any matching.
        if (specDOs == null || specDOs.isEmpty() || skuObjs == null)
            return "";
        // 查找匹配的sku
        for (SkuObj obj : skuObjs) {
            boolean isMatched = true;
            // A SKU with no details matches at once, because isMatched stays true.
            for (SkuDetailDO detail : obj.getSkudetails()) {
                // If a group has no selection, get returns null and equals(null) is false, so that
                // SKU is skipped. getSpecid must not return null here.
                if (!detail.getSpecid().equals(goodsDO.selectedSpecs.get(detail.getGroupid()))) {
                    isMatched = false;
                    break;
                }
            }
            if (isMatched)
                return obj.getSku();
        }
        // An empty string also means no SKU matched the current selection.
        return "";
    }
}
