/*
 * Reformats an EditText's text as it changes, grouping digits 3-4-4 when spaceType is
 * mobilePhoneNumberType. For any other spaceType, including the unset value before setSpaceType is
 * called, it does nothing. The constructor registers the watcher and replaces the view's filters
 * with a single length limit. afterTextChanged rebuilds the text and restores the cursor.
 * isFormatting stops the re-entry that its own replace causes.
 */
package com.melmedor.study.tool;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入时自动加空格，如手机号按 3-4-4 显示为 "138 1234 5678"；取值时需要去掉空格
 */
public class AddSpaceTextWatcher implements TextWatcher {

    public enum SpaceType {
        /** 手机号：3-4-4 */
        mobilePhoneNumberType
    }

    private EditText editText;
    private SpaceType spaceType;
    private boolean isFormatting = false;

    /**
     * @param maxLength 含空格的最大长度
     */
    public AddSpaceTextWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        // This replaces any filters the view already had rather than adding to them. For an
        // 11-digit number, pass 13, since the two spaces count toward the limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.addTextChangedListener(this);
    }

    public void setSpaceType(SpaceType spaceType) {
        this.spaceType = spaceType;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isFormatting || spaceType != SpaceType.mobilePhoneNumberType) {
            return;
        }
        String text = s.toString();
        // All spaces are stripped first, so spaces typed by the user or left by a deletion end up
        // only at positions 3 and 7.
        String digits = text.replace(" ", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // 第 3、7 位之后加空格
            if (i == 3 || i == 7) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        // Unchanged text is left alone, which also keeps the cursor where the user put it.
        if (formatted.toString().equals(text)) {
            return;
        }

        // 光标前的字符数（不含空格），格式化后放回同一个字符之后
        int cursor = editText.getSelectionEnd();
        int charsBeforeCursor = cursor < 0 ? digits.length() : text.substring(0, cursor).replace(" ", "").length();
        // Example: in "138 1234" with the cursor after the "2", there are 5 digits before it.
        // Since 5 > 3, one space is added, giving 6, which is just after the "2" again. Above 7
        // digits, two spaces are added.
        int newCursor = charsBeforeCursor + (charsBeforeCursor > 7 ? 2 : (charsBeforeCursor > 3 ? 1 : 0));

        isFormatting = true;
        // replace calls afterTextChanged again synchronously, and the flag makes that nested call
        // return at once.
        s.replace(0, s.length(), formatted);
        isFormatting = false;
        // Math.min keeps the cursor inside the text in case the length filter cut the result.
        editText.setSelection(Math.min(newCursor, s.length()));
    }
}
