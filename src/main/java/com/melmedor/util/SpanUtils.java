/*
 * Colours the text of a TextView and makes one, two or three ranges clickable. Each method wraps
 * content in a SpannableStringBuilder and lays a #333333 or #999999 base colour. It then adds a
 * #88acff colour span and the caller's ClickableSpan over each range. Last, it sets a transparent
 * highlight, LinkMovementMethod and the text. The one-range methods colour only the text outside
 * the range with the base colour, while the multi-range methods lay the base colour over the whole
 * text and add the blue spans on top of it.
 */
package com.melmedor.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Colours the text before start and after end with #333333 and the range start to end with #88acff,
 * and makes only that range clickable. It needs 0 <= start < end <= content.length(). For example,
 * "Read the terms" with start 9 and end 14 marks "terms".
 */
public class SpanUtils {
    public static void setClickableText(TextView tv, String content, final int start, final int end, ClickableSpan clickableSpan) {
        final SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#88acff"));
        ForegroundColorSpan blackSpan2 = new ForegroundColorSpan(Color.parseColor("#333333"));
        // The grey or black outer spans are INCLUSIVE_INCLUSIVE, so they may be zero-length when
        // start is 0 or end equals the length. They also stretch over text inserted at their edges.
        builder.setSpan(blackSpan, 0, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // EXCLUSIVE_EXCLUSIVE spans cannot have zero length, so start == end makes setSpan throw.
        // Out-of-range indices throw too.
        builder.setSpan(blueSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(blackSpan2, end, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // This uses the same indices as blueSpan, so the coloured text and the tappable text
        // match. A ClickableSpan that keeps the default updateDrawState also repaints the range in
        // the link colour with an underline.
        builder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
        // Without this movement method the TextView passes no taps to the ClickableSpan, so
        // onClick never fires.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // setText runs last so the TextView receives the finished builder with every span in
        // place.
        tv.setText(builder);
    }

    /**
     * Marks two ranges: for example, "Agree to Terms and Privacy" with 9, 14 and 19, 26 marks
     * "Terms" and "Privacy". Each range needs 0 <= start < end <= content.length(), or setSpan
     * throws.
     */
    public static void setTwoClickableText(TextView tv, String content, final int start, final int end,
                                           final int start2, final int end2, ClickableSpan clickableSpan,
                                           ClickableSpan clickableSpan2) {
        final SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#88acff"));
        ForegroundColorSpan blueSpan2 = new ForegroundColorSpan(Color.parseColor("#88acff"));
        // One INCLUSIVE_INCLUSIVE span covers the whole text, so it is valid even for empty
        // content and also covers text later inserted at either end.
        builder.setSpan(blackSpan, 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(blueSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second range gets its own span instances, because calling setSpan again with
        // blueSpan would move that span instead of adding a second one.
        builder.setSpan(blueSpan2, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan2, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(builder);
    }

    /**
     * Marks three ranges, each needing 0 <= start < end <= content.length(); the base span is laid
     * first, so each blue span is added after it.
     */
    public static void setThreeClickableText(TextView tv, String content, final int start, final int end,
                                             final int start2, final int end2, final int start3, final int end3,
                                             ClickableSpan clickableSpan, ClickableSpan clickableSpan2, ClickableSpan clickableSpan3) {
        final SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#88acff"));
        ForegroundColorSpan blueSpan2 = new ForegroundColorSpan(Color.parseColor("#88acff"));
        ForegroundColorSpan blueSpan3 = new ForegroundColorSpan(Color.parseColor("#88acff"));
        builder.setSpan(blackSpan, 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(blueSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(blueSpan2, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan2, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(blueSpan3, start3, end3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan3, start3, end3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(builder);
    }

    /**
     * Follows the same steps and index rules as setClickableText, but colours the text outside the
     * range #999999.
     */
    public static void setGrayClickableText(TextView tv, String content, final int start, final int end, ClickableSpan clickableSpan) {
        final SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.parseColor("#999999"));
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#88acff"));
        ForegroundColorSpan graySpan2 = new ForegroundColorSpan(Color.parseColor("#999999"));
        builder.setSpan(graySpan, 0, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(blueSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(graySpan2, end, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(builder);
    }

    /**
     * Two-range form of setGrayClickableText: the whole text is coloured #999999, then each range
     * is made blue and clickable.
     */
    public static void setTwoGrayClickableText(TextView tv, String content, final int start, final int end, final int start2, final int end2,
                                               ClickableSpan clickableSpan, ClickableSpan clickableSpan2) {
        final SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.parseColor("#999999"));
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#88acff"));
        ForegroundColorSpan blueSpan2 = new ForegroundColorSpan(Color.parseColor("#88acff"));
        builder.setSpan(graySpan, 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(blueSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(blueSpan2, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan2, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(builder);
    }
}
