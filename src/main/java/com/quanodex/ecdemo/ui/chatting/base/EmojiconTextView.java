/*
 * Every text set on the view passes through scaleEmoji, which walks the text one code point at a
 * time and wraps each character that falls in the listed ranges in its own RelativeSizeSpan of
 * 1.2. Text with no such character is passed on unchanged.
 */
package com.quanodex.ecdemo.ui.chatting.base;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for names and message texts that may hold emoji: emoji characters are drawn a fifth
 * larger than the text, so they stay readable next to small text.
 */
public class EmojiconTextView extends TextView {

    private static final float EMOJI_SCALE = 1.2f;

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(scaleEmoji(text), type);
    }

    private static CharSequence scaleEmoji(CharSequence text) {
        if (text == null || text.length() == 0) {
            return text;
        }
        SpannableStringBuilder builder = null;
        int i = 0;
        while (i < text.length()) {
            // codePointAt joins a surrogate pair into one code point, and charCount then gives 2
            // for it. For example, U+1F600 at i covers i to i+2, and the loop steps past its low
            // half instead of reading that half on its own.
            int cp = Character.codePointAt(text, i);
            int len = Character.charCount(cp);
            if (isEmoji(cp)) {
                // The builder is created only at the first match, so text without emoji reaches
                // TextView as the same object, with no copy.
                if (builder == null) {
                    builder = new SpannableStringBuilder(text);
                }
                builder.setSpan(new RelativeSizeSpan(EMOJI_SCALE), i, i + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += len;
        }
        return builder != null ? builder : text;
    }

    private static boolean isEmoji(int cp) {
        // The three ranges include both ends, so 0x2600 and 0x27BF both match.
        return (cp >= 0x1F300 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x1F000 && cp <= 0x1F2FF);
    }
}
