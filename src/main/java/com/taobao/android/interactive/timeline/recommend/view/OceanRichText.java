/*
 * Renders a list of styled Pieces as one spanned string in a TextView and folds it to
 * getFoldLine() lines with a clickable "展开" tail. Callers add Pieces built with Piece.Builder,
 * then call display(). The text is rebuilt lazily inside onDraw: resetText joins the piece texts,
 * trims them with tailorText so the folded layout fits, applies each piece's spans over its own
 * character range, and adds the expand click span. The flags isFold, isDrawed and isTailoredFlag
 * are shared by display(), onDraw, tailorText and the expand span's click handler, and they decide
 * whether a draw rebuilds the text. Title, tag and expand clicks are reported through
 * OnOceanRichTextClickListener.
 */
package com.taobao.android.interactive.timeline.recommend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.interactive_sdk.utils.Globals;
import com.taobao.android.nav.Nav;
import com.taobao.avplayer.utils.DWLogUtils;
import com.taobao.avplayer.utils.DWViewUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OceanRichText extends TextView {

    public static final String TAG = "OceanRichText";
    private static final String FOLD_TEXT = "";
    /**
     * Tail label whose two characters createFoldSpan makes clickable; together with ELLIPSIS it
     * forms the five-character suffix that resetText strips when no trimming was needed.
     */
    private static final String UNFOLD_TEXT = "展开";
    private static final String ELLIPSIS = "...";
    /**
     * Static, so each new view's init overwrites it with that view's text size in pixels; Builders
     * created afterwards take the latest value, and a Builder created before any view exists gets
     * 0.
     */
    private static int DEFAULT_ABSOLUTE_TEXT_SIZE;
    private static float DEFAULT_RELATIVE_TEXT_SIZE = 1.0F;

    private String fullText;
    private int foldLine;

    private OnOceanRichTextClickListener mClickListener;

    /**
     * Set by tailorText when the folded text had to be cut; it decides whether the ellipsis tail
     * stays and whether the tail gets a click span. Only display() clears it.
     */
    private boolean isTailoredFlag = false;

    /**
     * True shows the folded form; the expand span's click flips it.
     */
    private boolean isFold = true;
    /**
     * Gate for onDraw: while true, draws reuse the current text instead of rebuilding it.
     * display() and the expand click clear it.
     */
    private boolean isDrawed = false;
    private boolean isInner = false;

    /**
     * Pieces in display order; their texts are joined and each one's spans cover its own character
     * range in the result.
     */
    private List<Piece> mPieces;

    /**
     * Line spacing used by makeTextLayout when measuring candidate fold text.
     */
    private float mSpacingMult = 1.0f;
    private float mSpacingAdd = 0.0f;

    public OceanRichText(Context context) {
        super(context);
        init();
    }

    public OceanRichText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OceanRichText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPieces = new ArrayList<>();
        // Records this view's text size as the default size for Pieces built later.
        DEFAULT_ABSOLUTE_TEXT_SIZE = (int) getTextSize();
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void addPiece(Piece piece) {
        mPieces.add(piece);
    }

    /**
     * Replaces the drawable of an existing Piece; here and in the other index methods except
     * getPiece, a bad index throws from the list. The change only shows once onDraw rebuilds the
     * text after display().
     */
    public void updatePiece(int index, Drawable drawable) {
        Piece piece = mPieces.get(index);
        piece.drawable = drawable;
    }

    public void addPiece(Piece piece, int index) {
        mPieces.add(index, piece);
    }

    public void replacePieceAt(int id, Piece piece) {
        mPieces.set(id, piece);
    }

    public void removePiece(int index) {
        mPieces.remove(index);
    }

    /**
     * Only index accessor that tolerates a bad index, returning null.
     */
    public Piece getPiece(int index) {
        return index >= 0 && index < mPieces.size() ? mPieces.get(index) : null;
    }

    public int getPieceSize() {
        return mPieces == null ? 0 : mPieces.size();
    }

    /**
     * Restores the folded state and clears both flags so the next onDraw rebuilds the text from
     * the pieces; it does not itself invalidate the view.
     */
    public void display() {
        isFold = true;
        isDrawed = false;
        isTailoredFlag = false;
    }

    //设置各效果的局部染色

    /**
     * 局部染色
     *
     * @param startPosition 局部染色起点
     * @param endPosition   局部染色终点
     */
    private SpannableString getSpannablesString(Piece piece, SpannableString ss, int startPosition, int endPosition) {
        // Clamps the piece's end to the text, which can be shorter than the pieces' total once
        // tailorText has cut it.
        if (endPosition > ss.length()) {
            endPosition = ss.length() + 0;
        }

        if (piece.subscript) {
            secureSetSpan(ss, new SubscriptSpan(), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (piece.superscript) {
            secureSetSpan(ss, new SuperscriptSpan(), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (piece.strike) {
            //中划线
            secureSetSpan(ss, new StrikethroughSpan(), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (piece.underline) {
            //下划线
            secureSetSpan(ss, new UnderlineSpan(), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //设置标题或标签的点击
        if (TextUtils.isEmpty(piece.targetUrl)) {
            // The click span stops two characters before the piece end, so a piece's last two
            // characters are not clickable; e.g. a piece at 10..16 gets a span over 10..14.
            // Without a targetUrl the click reports onTitleClick, otherwise it opens the URL and
            // reports the tag.
            secureSetSpan(ss, new OceanTitleSpan(), startPosition, endPosition - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            secureSetSpan(ss, new OceanURLSpan(piece.targetUrl, piece.tagType), startPosition, endPosition - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //设置图片
        if (piece.image) {
            // A supplied drawable takes precedence over the resource id; the resource path uses
            // the context given to the Builder.
            if (piece.drawable != null) {
                secureSetSpan(ss, new OceanImageSpan(piece.drawable,
                                piece.verticalAlignment, piece.lineSpacingExtra), startPosition,
                        endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                secureSetSpan(ss, new OceanImageSpan(piece.context, piece.resourceId,
                                piece.verticalAlignment, piece.lineSpacingExtra), startPosition,
                        endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if (piece.typeface != null) {
            secureSetSpan(ss, new BTypefaceSpan("", piece.typeface), startPosition,
                    endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (piece.backgroundDrawable != null) {
            secureSetSpan(ss, new OceanBackgroundSpan
                    (piece.backgroundDrawable, piece.verticalAlignment)
                    , startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //字体设置
        secureSetSpan(ss, new StyleSpan(piece.style), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Image pieces take the size as pixels; text pieces honour the isdip flag from
        // Builder.textSize(int, boolean).
        if (piece.image) {
            secureSetSpan(ss, new AbsoluteSizeSpan(piece.textSize)
                    , startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            //设置字体大小（绝对值,单位：像素或dip）
            secureSetSpan(ss, new AbsoluteSizeSpan(piece.textSize, piece.isdip)
                    , startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //根据传入的相对大小要求进行相对大小修正
        secureSetSpan(ss, new RelativeSizeSpan(piece.textSizeRelative)
                , startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置字体颜色
        secureSetSpan(ss, new ForegroundColorSpan(piece.textColor),
                startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置字体背景色
        if (piece.backgroundColor != Color.WHITE) {
            // White is the Builder default and counts as no background, so a white highlight is
            // never applied.
            secureSetSpan(ss, new BackgroundColorSpan(piece.backgroundColor),
                    startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    /**
     * Sets a span with its end clamped to the string length and swallows any exception, such as a
     * start past the end after truncation or an end before the start, logging it; a failed span is
     * then simply absent from the output.
     */
    private void secureSetSpan(SpannableString ss, Object span, int startPosition, int endPosition, int what) {
        int strLength = ss.length();

        if (strLength >= endPosition) {
            strLength = endPosition;
        }
        try {
            ss.setSpan(span, startPosition, strLength, what);
        } catch (Throwable e) {
            DWLogUtils.d(TAG, "set span error: " + e.toString());
        }
    }

    /**
     * Drops all pieces and clears the shown text; the fold flags are left as they are.
     */
    public void reset() {
        mPieces = new ArrayList<>();
        setText("");
    }

    /**
     * 修改所有文本的Color
     */
    public void changeTextColor(int color) {
        // Recolours every piece, then calls display() so the next draw rebuilds the spans with the
        // new colour.
        for (Piece piece : mPieces) {
            piece.setTextColor(color);
        }
        display();
    }

    private void extendSelf() {
        // Lifts the line cap and ellipsizing so the current text shows in full.
        setMaxLines(100);
        setEllipsize(null);
        invalidate();
    }

    public void setOceanRichTextClickListener(OnOceanRichTextClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    private Layout makeTextLayout(CharSequence charSequence) {
        // Width available for text; it is 0 or negative before layout, so it only means something
        // once the view has been measured, as it has by the time onDraw runs.
        int textContentWidth = (int) (1.0 * (getWidth() - getPaddingLeft() - getPaddingRight()));
        // Measures with the view's own paint and spacing so line breaks match how the spanned text
        // will be drawn.
        return new StaticLayout(charSequence, getPaint(), textContentWidth, Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilding calls setText, which requests another layout and draw; setting isDrawed below
        // keeps that follow-up draw from rebuilding again.
        if (!isDrawed) {
            resetText();
        }
        super.onDraw(canvas);
        isDrawed = true;
        isInner = false;
    }

    private void resetText() {
        // Builds the shown text in four steps: join piece texts, fold-trim, apply per-piece spans,
        // add the expand tail.
        StringBuilder stringBuilder = new StringBuilder();
        for (Piece piece : mPieces) {
            stringBuilder.append(piece.text);
        }
        // Folded text goes through tailorText, which always appends the ellipsis and expand tail
        // and sets isTailoredFlag when it had to cut.
        String curText = isFold ? tailorText(stringBuilder.toString()) : stringBuilder.toString();
        // 未截断时去掉末尾的“...展开”
        if (isFold && !isTailoredFlag) {
            // The suffix "..." plus "展开" is five characters, so this removes exactly what
            // tailorText appended when the full text already fit.
            curText = curText.substring(0, curText.length() - 5);
        }
        SpannableString str = new SpannableString(curText);
        try {
            // sum tracks each piece's start offset in the joined string; null or empty pieces are
            // skipped and add nothing. E.g. pieces "ab" and "cde" get ranges 0..2 and 2..5.
            int sum = 0;
            for (Piece item : mPieces) {
                if (item != null && !TextUtils.isEmpty(item.text)) {
                    str = getSpannablesString(item, str, sum, item.text.length() + sum);
                    sum = sum + item.text.length();
                }
            }
        } catch (Throwable e) {
            e.toString();
        }
        // The expand tail only exists in the folded form; the unfolded form passes the spanned
        // text through unchanged.
        setUpdateText(isFold ? createFoldSpan(str) : createUnFoldSpan(str));
        // Set again after setText so the clickable spans receive touches.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableString createUnFoldSpan(SpannableString ss) {
        String unfoldText = ss + UNFOLD_TEXT;
        return ss;
    }

    /**
     * Same span pass as resetText but over any string; tailorText uses it so the measured layout
     * sees the same sizes, images and typefaces as the final text.
     */
    private SpannableString spanStr(String text) {

        SpannableString ss = new SpannableString(text);

        try {
            int sum = 0;
            Iterator<Piece> iterator = mPieces.iterator();

            while (iterator.hasNext()) {
                Piece item = iterator.next();
                if (item != null && !TextUtils.isEmpty(item.text)) {
                    ss = this.getSpannablesString(item, ss, sum, sum + item.text.length());
                    sum += item.text.length();
                }
            }
        } catch (Throwable e) {
            e.toString();
        }
        return ss;
    }

    /**
     * 折叠时为末尾的“展开”设置点击
     */
    private SpannableString createFoldSpan(SpannableString ss) {
        // Targets the last two characters, which hold "展开" only when tailorText cut the text,
        // hence the isTailoredFlag check.
        int startPos = ss.length() - 2;
        int endPos = ss.length();

        if (isTailoredFlag) {
            secureSetSpan(ss, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Toggling and clearing isDrawed makes the invalidate below lead onDraw to
                    // rebuild in the other form; the unfolded text carries no such span.
                    isFold = !isFold;
                    isDrawed = false;
                    if (mClickListener != null) {
                        mClickListener.onExtendClick();
                    }
                    invalidate();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Draws the tail white at 13dp whatever piece styling lies beneath it.
                    ds.setColor(Color.WHITE);
                    ds.setTextSize(DWViewUtil.dip2px(getContext(), 13.0f));
                }
            }, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Appends the tail, measures the spanned result and, while it needs more than getFoldLine()
     * lines, cuts the text to one character short of where the last allowed line ends and tries
     * again. E.g. with 2 fold lines, if the second line ends at offset 58 the next try uses the
     * first 57 characters; each pass removes at least one character until text and tail fit.
     */
    private String tailorText(String text) {
        String resultStr = text + ELLIPSIS + UNFOLD_TEXT;
        Layout layout = makeTextLayout(spanStr(resultStr));
        int lineCount = layout.getLineCount();
        if (lineCount > getFoldLine()) {
            isTailoredFlag = true;
            int endPos = layout.getLineEnd(getFoldLine() - 1);
            return tailorText(text.substring(0, (text.length() < endPos ? text.length() : endPos) - 1));
        }
        return resultStr;
    }

    /**
     * isInner marks that setText comes from this class, and onDraw clears it after the draw. Any
     * exception from setText is dropped, leaving the previous text shown.
     */
    private void setUpdateText(CharSequence charSequence) {
        isInner = true;
        try {
            setText(charSequence);
        } catch (Throwable e) {
        }
    }

    /**
     * Number of lines kept in the folded state; tailorText reads it through this method.
     */
    public int getFoldLine() {
        return 2;
    }

    /**
     * Link span for pieces with a targetUrl; draws with URLSpan's link styling but without the
     * underline.
     */
    class OceanURLSpan extends URLSpan {

        private String tag_type;

        public OceanURLSpan(String url) {
            super(url);
        }

        public OceanURLSpan(String url, String tag_type) {
            super(url);
            this.tag_type = tag_type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);

        }

        /**
         * Routes the URL through Nav on the application context rather than URLSpan's own
         * handling, then reports the piece's tagType, which may be null.
         */
        @Override
        public void onClick(View widget) {
            if (!TextUtils.isEmpty(getURL())) {
                Nav.from(Globals.getApplication()).toUri(getURL());
            }
            if (mClickListener != null) {
                mClickListener.onTagClick(tag_type);
            }
        }


    }

    /**
     * Describes one run of text and its styling; only text and textColor can change after build.
     * Image pieces still need text, since spans are placed over the piece's own characters and
     * empty-text pieces are skipped.
     */
    public static class Piece {
        private String text;
        private final int textSize;
        private int textColor;
        private final int backgroundColor;
        private final float textSizeRelative;
        private final int style;
        private final boolean underline;
        private final boolean superscript;
        private final boolean subscript;
        private final boolean strike;
        private final boolean image;
        private boolean button;
        private Context context;
        private final int resourceId;
        private final int verticalAlignment;
        private final int lineSpacingExtra;
        private Drawable drawable;
        private final Typeface typeface;
        private boolean isdip;
        private Drawable backgroundDrawable;
        private String targetUrl;
        private String tagType;

        public Piece(OceanRichText.Piece.Builder builder) {
            this.text = builder.text;
            this.textSize = builder.textSize;
            this.textColor = builder.textColor;
            this.backgroundColor = builder.backgroundColor;
            this.textSizeRelative = builder.textSizeRelative;
            this.style = builder.style;
            this.underline = builder.underline;
            this.superscript = builder.superscript;
            this.subscript = builder.subscript;
            this.strike = builder.strike;
            this.image = builder.image;
            this.context = builder.context;
            this.resourceId = builder.resourceId;
            this.verticalAlignment = builder.verticalAlignment;
            this.lineSpacingExtra = builder.lineSpacingExtra;
            this.drawable = builder.drawable;
            this.typeface = builder.typeface;
            this.isdip = builder.isDip;
            this.backgroundDrawable = builder.backgroundDrawable;
            this.targetUrl = builder.targetUrl;
            this.tagType = builder.tagType;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        /**
         * Starts from black text with no background, normal style, relative size 1 and the current
         * DEFAULT_ABSOLUTE_TEXT_SIZE; every setter returns the builder for chaining.
         */
        public static class Builder {

            private String text;
            private String tagType;
            private int textSize;
            private int textColor;
            private int backgroundColor;
            private Drawable backgroundDrawable;
            private float textSizeRelative;
            private int style;
            private Context context;
            private int resourceId;
            private int verticalAlignment;
            private int lineSpacingExtra;
            private Drawable drawable;
            private Typeface typeface;
            private String targetUrl;
            private boolean underline;
            private boolean strike;
            private boolean superscript;
            private boolean subscript;
            private boolean image;
            private int index;
            private boolean isDip;

            public Builder() {
                this.textSize = OceanRichText.DEFAULT_ABSOLUTE_TEXT_SIZE;
                this.textColor = Color.BLACK;
                this.backgroundColor = Color.WHITE;
                this.backgroundDrawable = null;
                this.textSizeRelative = OceanRichText.DEFAULT_RELATIVE_TEXT_SIZE;
                this.style = Typeface.NORMAL;
                this.resourceId = -1;
                this.verticalAlignment = 0;
                this.lineSpacingExtra = 0;
                this.drawable = null;
                this.typeface = null;
                this.underline = false;
                this.strike = false;
                this.superscript = false;
                this.subscript = false;
                this.image = false;
                this.isDip = false;
                this.index = -1;
                this.text = "";
            }

            public Builder(String text) {
                this.textSize = OceanRichText.DEFAULT_ABSOLUTE_TEXT_SIZE;
                this.textColor = Color.BLACK;
                this.backgroundColor = Color.WHITE;
                this.backgroundDrawable = null;
                this.textSizeRelative = OceanRichText.DEFAULT_RELATIVE_TEXT_SIZE;
                this.style = Typeface.NORMAL;
                this.resourceId = -1;
                this.verticalAlignment = 0;
                this.lineSpacingExtra = 0;
                this.drawable = null;
                this.typeface = null;
                this.underline = false;
                this.strike = false;
                this.superscript = false;
                this.subscript = false;
                this.image = false;
                this.isDip = false;
                this.index = -1;
                this.text = text;
            }

            public Builder textSize(int textSize) {
                this.textSize = textSize;
                return this;
            }

            /**
             * With isDip true the size is later read as dip rather than pixels, except for image
             * pieces.
             */
            public Builder textSize(int textSize, boolean isDip) {
                this.textSize = textSize;
                this.isDip = isDip;
                return this;
            }

            public Builder textColor(int textColor) {
                this.textColor = textColor;
                return this;
            }

            public Builder backgroundColor(int backgroundColor) {
                this.backgroundColor = backgroundColor;
                return this;
            }

            public Builder backgroundDrawable(Drawable backgroundDrawable) {
                this.backgroundDrawable = backgroundDrawable;
                return this;
            }

            public Builder textSizeRelative(float textSizeRelative) {
                this.textSizeRelative = textSizeRelative;
                return this;
            }

            public Builder style(int style) {
                this.style = style;
                return this;
            }

            public Builder underline() {
                this.underline = true;
                return this;
            }

            public Builder strike() {
                this.strike = true;
                return this;
            }

            public Builder superscript() {
                this.superscript = true;
                return this;
            }

            public Builder subscript() {
                this.subscript = true;
                return this;
            }

            public Builder image(Context context, int resourceId) {
                this.image = true;
                this.context = context;
                this.resourceId = resourceId;
                return this;
            }

            public Builder image(Context context, int resourceId, int verticalAlignment) {
                this.image = true;
                this.context = context;
                this.resourceId = resourceId;
                this.verticalAlignment = verticalAlignment;
                return this;
            }

            public Builder image(Drawable drawable) {
                this.image = true;
                this.drawable = drawable;
                return this;
            }

            public Builder image(Drawable drawable, int verticalAlignment) {
                this.image = true;
                this.drawable = drawable;
                this.verticalAlignment = verticalAlignment;
                return this;
            }

            public Builder image(Drawable drawable, int verticalAlignment, int lineSpacingExtra, int index) {
                this.image = true;
                this.drawable = drawable;
                this.verticalAlignment = verticalAlignment;
                this.lineSpacingExtra = lineSpacingExtra;
                this.index = index;
                return this;
            }

            public Builder image(Drawable drawable, int verticalAlignment, int lineSpacingExtra) {
                this.image = true;
                this.drawable = drawable;
                this.verticalAlignment = verticalAlignment;
                this.lineSpacingExtra = lineSpacingExtra;
                return this;
            }

            public Builder typeface(Typeface typeface) {
                this.typeface = typeface;
                return this;
            }

            public Builder targetUrl(String targetUrl) {
                this.targetUrl = targetUrl;
                return this;
            }

            public Builder tagType(String tagType) {
                this.tagType = tagType;
                return this;
            }

            public OceanRichText.Piece build() {
                return new OceanRichText.Piece(this);
            }
        }
    }

    /**
     * Click span that expands the view in place, acting only when a click listener has been set.
     */
    class OceanBtnSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            if (mClickListener != null) {
                extendSelf();
            }
        }

    }

    /**
     * Click span for pieces without a URL; the empty updateDrawState keeps the piece's own colours
     * instead of link styling.
     */
    class OceanTitleSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            if (mClickListener != null) {
                mClickListener.onTitleClick();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // 保持原有绘制样式
        }
    }

    /**
     * Typeface span that applies a Typeface object rather than a family name; the name passed to
     * the superclass plays no part in drawing.
     */
    public static class BTypefaceSpan extends TypefaceSpan {
        private final Typeface mTypeface;

        /**
         * Creates a new BTypefaceSpan.
         *
         * @param ignore    the name of the font family (typically from Typeface#getFamilyName)
         * @param typeface the typeface
         */
        public BTypefaceSpan(String ignore, Typeface typeface) {
            super(ignore);
            mTypeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyCustomTypeFace(ds, mTypeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyCustomTypeFace(paint, mTypeface);
        }

        private static void applyCustomTypeFace(Paint paint, Typeface tf) {
            int oldStyle;
            Typeface old = paint.getTypeface();
            if (old == null) {
                oldStyle = 0;
            } else {
                oldStyle = old.getStyle();
            }

            // Styles the old typeface had but the new one lacks are simulated: e.g. old
            // BOLD_ITALIC with a NORMAL tf gives fake bold plus a -0.25 skew, set on the paint for
            // the span's range.
            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(tf);
        }
    }

    /**
     * Receives expand, title and tag clicks; each call site skips the call when no listener is
     * set.
     */
    public interface OnOceanRichTextClickListener extends IMTOPDataObject {

        void onExtendClick();

        void onTitleClick();

        void onTagClick(String tag_type);
    }
}
