// Stand-in for TokenAutoComplete (com.splitwise:tokenautocomplete), which no registry serves: splits the text
// into tokens at any of the given characters; finished tokens end with the separator. Only the members this app
// calls.
package com.tokenautocomplete;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

public class CharacterTokenizer implements MultiAutoCompleteTextView.Tokenizer {

    private final List<Character> splitChars;
    private final String separator;

    public CharacterTokenizer(List<Character> splitChars, String separator) {
        this.splitChars = new ArrayList<>(splitChars);
        this.separator = separator;
    }

    /** Whether [text] holds one of the split characters. */
    public boolean containsTokenTerminator(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (splitChars.contains(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        int start = cursor;
        while (start > 0 && !splitChars.contains(text.charAt(start - 1))) {
            start--;
        }
        while (start < cursor && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        return start;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        int end = cursor;
        while (end < text.length() && !splitChars.contains(text.charAt(end))) {
            end++;
        }
        return end;
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        String terminated = text + separator + (separator.endsWith(" ") ? "" : " ");
        if (text instanceof Spanned) {
            SpannableString spanned = new SpannableString(terminated);
            TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, spanned, 0);
            return spanned;
        }
        return terminated;
    }
}
