/*
 * An EditText that rejects inserted text containing emoji-like characters and puts back the
 * previous text. A TextWatcher records the cursor position and a copy of the text before each
 * change. Afterwards it checks only an inserted run of two or more characters. On a match it shows
 * a toast, restores the old text and moves the cursor to the end. The resetText flag keeps the
 * watcher from checking its own restore. The watcher is added at construction, re-added on attach
 * and removed on detach.
 */
package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.quanodex.ecdemo.common.utils.ToastUtil;

/**
 * 限制特殊字符输入edittext
 */
public class NoneEmojiEditText extends EditText {
    private Context mContext;

    public NoneEmojiEditText(Context context) {
        super(context);
        this.mContext = context;
        initEditText();
    }

    public NoneEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initEditText();
    }

    public NoneEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initEditText();
    }

    /**
     * 初始化edittext 控件，监听其改变
     */
    private void initEditText() {
        addTextChangedListener(watcher);
    }

    /**
     * Set just before the restoring setText. The callbacks nested inside that setText skip
     * recording in beforeTextChanged and clear the flag in onTextChanged, so the next user edit is
     * checked again.
     */
    private boolean resetText;

    /**
     * The start of the edited region, taken in beforeTextChanged. onTextChanged reads the inserted
     * text from this position.
     */
    private int cursorPos;

    private String inputAfterText;

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            if (!resetText) {
                cursorPos = start;
                // 这里用s.toString()而不直接用s是因为如果用s，
                // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                // inputAfterText也就改变了，那么表情过滤就失败了
                inputAfterText = s.toString();

            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!resetText) {
                // Single-character inserts are never checked. Example: one emoji stored as a
                // surrogate pair gives count 2 and is checked, while one Chinese character gives
                // count 1 and passes.
                if (count >= 2)
                {// 表情符号的字符长度最小为2
                    try{
                        // Example: with cursorPos 5 and count 2, this reads characters 5 and 6,
                        // the newly inserted ones.
                        CharSequence input = s.subSequence(
                                cursorPos, cursorPos + count);
                        if (containsEmoji(input.toString()))
                        {
                            resetText = true;
                            ToastUtil.showMessage("不支持输入Emoji表情符号");
                            // 是表情符号就将文本还原为输入表情符号之前的内容
                            setText(inputAfterText);
                            CharSequence text = getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                // Places the cursor at the end of the restored text, not where it
                                // was before the insert.
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }catch (Exception e){

                    }
                }
            }
            else {
                resetText = false;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already added the watcher. Removing it first keeps exactly one
        // registration after the view is attached again.
        removeTextChangedListener(watcher);
        addTextChangedListener(watcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeTextChangedListener(watcher);
        super.onDetachedFromWindow();
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        // Returns true as soon as any character fails isEmojiCharacter. An empty string returns
        // false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                // 判断到了这里表明，确认有表情字符
                return true;
            }
        }
        return false;
    }

    private static boolean isEmojiCharacter(char codePoint) {
        // Accepts 0x0, tab, line feed, carriage return, and the ranges 0x20 to 0xD7FF and 0xE000
        // to 0xFFFD. A char is at most 0xFFFF, so the surrogate halves 0xD800 to 0xDFFF fail every
        // test. That is how characters above the basic plane, most emoji among them, are caught.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }
}
