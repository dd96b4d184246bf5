// Stand-in for TokenAutoComplete (com.splitwise:tokenautocomplete), which no registry serves: an auto-complete
// field that turns picked suggestions (or typed text, through defaultObject, when a split character is typed or the
// field loses the focus) into token views drawn inline, and reports added, removed and ignored tokens. Only the
// members this app calls.
package com.tokenautocomplete;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class TokenCompleteTextView<T> extends AppCompatMultiAutoCompleteTextView {

    public interface TokenListener<T> {
        void onTokenAdded(T token);

        void onTokenRemoved(T token);

        void onTokenIgnored(T token);
    }

    /** What a tap on a token does: nothing, delete it, or select it (a delete key then removes it). */
    public enum TokenClickStyle { None, Delete, Select, SelectDeselect }

    private TokenListener<T> listener;
    private TokenClickStyle tokenClickStyle = TokenClickStyle.None;
    private MultiAutoCompleteTextView.Tokenizer tokenizer;
    private T selectedObject;
    private final SpanWatcher spanWatcher = new TokenSpanWatcher();

    public TokenCompleteTextView(Context context) {
        super(context);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTokenizer(new CharacterTokenizer(Arrays.asList(',', ';'), ","));
        watchText();
        // A typed split character is not kept: it completes the typed text into a token instead.
        setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            if (end - start == 1 && tokenizer instanceof CharacterTokenizer
                    && ((CharacterTokenizer) tokenizer).containsTokenTerminator(source.subSequence(start, end))
                    && !currentCompletionText().isEmpty()) {
                performCompletion();
                return "";
            }
            return null;
        }});
    }

    /** Leaving the field finishes the text typed there into a token. */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            performCompletion();
        }
    }

    /** The object for text the user typed and did not pick from the suggestions; null to drop it. */
    protected abstract T defaultObject(String completionText);

    /** The view shown in place of the token's text. */
    protected abstract View getViewForObject(T object);

    public void setTokenListener(TokenListener<T> listener) {
        this.listener = listener;
    }

    public TokenClickStyle getTokenClickStyle() {
        return tokenClickStyle;
    }

    public void setTokenClickStyle(TokenClickStyle style) {
        tokenClickStyle = style;
    }

    @Override
    public void setTokenizer(MultiAutoCompleteTextView.Tokenizer t) {
        super.setTokenizer(t);
        tokenizer = t;
    }

    /** Tokens for which this returns true are not added; the listener hears onTokenIgnored. */
    public boolean shouldIgnoreToken(T token) {
        return false;
    }

    /** The tokens in the order they stand in the text. */
    public List<T> getObjects() {
        List<T> objects = new ArrayList<>();
        for (TokenSpan span : sortedSpans()) {
            objects.add(span.token);
        }
        return objects;
    }

    /** Removes a token and its text. */
    public void removeObject(T object) {
        Editable text = getText();
        if (text == null) {
            return;
        }
        for (TokenSpan span : sortedSpans()) {
            if (span.token.equals(object)) {
                // Deleting the token's text drops its span, which the span watcher reports.
                text.delete(text.getSpanStart(span), Math.min(text.length(), text.getSpanEnd(span) + 1));
            }
        }
    }

    /** Adds a token after the existing ones; text being typed stays after it. */
    public void addObject(T object) {
        if (object == null) {
            return;
        }
        if (shouldIgnoreToken(object)) {
            if (listener != null) listener.onTokenIgnored(object);
            return;
        }
        Editable text = getText();
        if (text == null) {
            return;
        }
        List<TokenSpan> spans = sortedSpans();
        int insertAt = spans.isEmpty() ? 0 : text.getSpanEnd(spans.get(spans.size() - 1));
        CharSequence tokenText = tokenizer.terminateToken(String.valueOf(object));
        SpannableStringBuilder token = new SpannableStringBuilder(tokenText);
        token.setSpan(new TokenSpan(object, getViewForObject(object)), 0, tokenText.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.insert(insertAt, token);
        if (isFocused()) {
            setSelection(text.length());
        }
        if (listener != null) listener.onTokenAdded(object);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        watchText();
    }

    private void watchText() {
        Editable text = getText();
        // setText already runs in the super constructor, before the watcher exists.
        if (text != null && spanWatcher != null) {
            text.removeSpan(spanWatcher);
            text.setSpan(spanWatcher, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    /** Typed text that is not a token yet, from the end of the tokens to the cursor. */
    private String currentCompletionText() {
        Editable text = getText();
        if (text == null || tokenizer == null) {
            return "";
        }
        int end = Math.max(getSelectionEnd(), 0);
        int start = tokenizer.findTokenStart(text, end);
        List<TokenSpan> spans = sortedSpans();
        if (!spans.isEmpty()) {
            start = Math.max(start, text.getSpanEnd(spans.get(spans.size() - 1)));
        }
        return start < end ? text.subSequence(start, end).toString().trim() : "";
    }

    /** Removes the typed text that is not a token yet. */
    public void clearCompletionText() {
        Editable text = getText();
        if (text == null || tokenizer == null) {
            return;
        }
        int end = Math.max(getSelectionEnd(), 0);
        int start = tokenizer.findTokenStart(text, end);
        List<TokenSpan> spans = sortedSpans();
        if (!spans.isEmpty()) {
            start = Math.max(start, text.getSpanEnd(spans.get(spans.size() - 1)));
        }
        if (start < end) {
            text.delete(start, end);
        }
    }

    @Override
    public void performCompletion() {
        if (isPopupShowing() && getListSelection() != ListView.INVALID_POSITION) {
            super.performCompletion();
            return;
        }
        String typed = currentCompletionText();
        if (typed.isEmpty()) {
            return;
        }
        T object = defaultObject(typed);
        if (object == null) {
            return;
        }
        clearCompletionText();
        addObject(object);
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        @SuppressWarnings("unchecked") T object = (T) selectedItem;
        selectedObject = object;
        return "";
    }

    @Override
    protected void replaceText(CharSequence text) {
        clearComposingText();
        clearCompletionText();
        T object = selectedObject;
        selectedObject = null;
        addObject(object);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && tokenClickStyle != TokenClickStyle.None) {
            Editable text = getText();
            int offset = getOffsetForPosition(event.getX(), event.getY());
            if (text != null && offset >= 0) {
                for (TokenSpan span : sortedSpans()) {
                    if (offset >= text.getSpanStart(span) && offset <= text.getSpanEnd(span)) {
                        onTokenClicked(span);
                        return true;
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private void onTokenClicked(TokenSpan span) {
        if (tokenClickStyle == TokenClickStyle.Delete) {
            deleteToken(span);
            return;
        }
        boolean select = !(span.view.isSelected() && tokenClickStyle == TokenClickStyle.SelectDeselect);
        for (TokenSpan other : sortedSpans()) {
            other.view.setSelected(false);
        }
        span.view.setSelected(select);
        invalidate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            for (TokenSpan span : sortedSpans()) {
                if (span.view.isSelected()) {
                    deleteToken(span);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void deleteToken(TokenSpan span) {
        Editable text = getText();
        if (text == null) {
            return;
        }
        int start = text.getSpanStart(span);
        int end = Math.min(text.length(), text.getSpanEnd(span) + 1);
        if (start >= 0) {
            text.delete(start, end);
        }
    }

    private List<TokenSpan> sortedSpans() {
        Editable text = getText();
        List<TokenSpan> spans = new ArrayList<>();
        if (text == null) {
            return spans;
        }
        @SuppressWarnings("unchecked")
        TokenSpan[] found = text.getSpans(0, text.length(), TokenSpan.class);
        spans.addAll(Arrays.asList(found));
        spans.sort((a, b) -> Integer.compare(text.getSpanStart(a), text.getSpanStart(b)));
        return spans;
    }

    private final class TokenSpanWatcher implements SpanWatcher {
        /**
         * The stub leaves this empty and reports added tokens from addObject. The library reports
         * onTokenAdded from its span watcher instead. As a result, token spans that reach the text
         * some other way, such as text set with spans already on it, are never reported as added
         * here.
         */
        @Override
        public void onSpanAdded(Spannable text, Object what, int start, int end) {
        }

        @Override
        public void onSpanRemoved(Spannable text, Object what, int start, int end) {
            if (what instanceof TokenCompleteTextView.TokenSpan && listener != null) {
                @SuppressWarnings("unchecked") TokenSpan span = (TokenSpan) what;
                listener.onTokenRemoved(span.token);
            }
        }

        @Override
        public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
        }
    }

    /** Draws the token's view in place of its text. */
    private final class TokenSpan extends ReplacementSpan {
        final T token;
        final View view;

        TokenSpan(T token, View view) {
            this.token = token;
            this.view = view;
        }

        private void prepareView() {
            int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int widthSpec = maxWidth > 0
                    ? View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            prepareView();
            if (fm != null) {
                int extra = view.getMeasuredHeight() - (fm.descent - fm.ascent);
                if (extra > 0) {
                    fm.ascent -= extra;
                    fm.top = fm.ascent;
                }
            }
            return view.getMeasuredWidth();
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                         Paint paint) {
            prepareView();
            canvas.save();
            canvas.translate(x, bottom - view.getMeasuredHeight());
            view.draw(canvas);
            canvas.restore();
        }
    }
}
