/*
 * Compares a fresh replay's recorded JSON with expected serialized data and reports the result to
 * the replay UI. When both serializations match character for character, the recording is uploaded
 * and its address shown. Otherwise the first differing index drives three views: a window of
 * source and target text around that character with the character in red, the nearest preceding
 * token field, and a pretty-printed source with that token highlighted and scrolled to. Nothing
 * happens when no expected data was given. The other listener callbacks do nothing.
 */
package com.taobao.android.tbsku.autotest.replay;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.android.sku.autotest.AutoTestManager;
import com.taobao.android.sku.autotest.UploadManager;

public class ReplayResultUploader implements AutoTestManager.IAutoTestListener {

    private Context mContext;
    public IUIReplayUpdate mReplayUpdate;

    /**
     * Expected serialized JSON array. It is compared as raw text, so key order and spacing must
     * match the fresh serialization exactly.
     */
    private String mDataNeedToReplay;

    public ReplayResultUploader(Context context, IUIReplayUpdate replayUpdate, String dataNeedToReplay) {
        this.mContext = context;
        this.mReplayUpdate = replayUpdate;
        this.mDataNeedToReplay = dataNeedToReplay;
    }

    @Override
    public void onAutoTestFinished(JSONArray jsonArray) {
        if (TextUtils.isEmpty(mDataNeedToReplay)) return;

        // DisableCircularReferenceDetect writes repeated objects out in full instead of as
        // fastjson reference markers, so the text can be compared with the expected string.
        final String current = JSONObject.toJSONString(jsonArray, SerializerFeature.DisableCircularReferenceDetect);

        // -1 means the two strings are identical; any other value is the first position where they
        // differ.
        int index = differentIndex(mDataNeedToReplay, current);
        if (index == -1) {
            replayResultIsSame(mContext, jsonArray);
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("重放失败!");
            mReplayUpdate.mainHandlerShowText(decorateRedText(spannableStringBuilder));
            // The token is located in the compact source at the diff index, but highlighted in the
            // pretty text by its first occurrence, so an earlier identical token there would be
            // the one marked.
            String latestToken = findLatestToken(mDataNeedToReplay, index);
            String prettySource = JSONObject.toJSONString(JSONArray.parseArray(mDataNeedToReplay),
                    SerializerFeature.PrettyFormat, SerializerFeature.DisableCircularReferenceDetect);


            SpannableStringBuilder source = new SpannableStringBuilder("Source: ")
                    .append(decorateDifferentIndexWithRed(mDataNeedToReplay, index))
                    .append("\n").append("Target: ").append(decorateDifferentIndexWithRed(current, index));


            SpannableStringBuilder prettySourceText = new SpannableStringBuilder("\n\nprettySource: === ")
                    .append(!TextUtils.isEmpty(latestToken) ? latestToken : "not found latest token").append("\n")
                    .append(decorateLatestTokenWithRed(prettySource, latestToken));

            mReplayUpdate.mainHandlerShowDesc(source.append(prettySourceText));
            // latestToken may be null here when no token precedes the diff.
            mReplayUpdate.scrollToSelectionText(latestToken);
        }
    }

    /**
     * Searches backward from the diff index for "token" and returns from there through the closing
     * quote of its value. For token":"abc" at position p, the quote search starts at p+8 and
     * finds p+11.
     */
    private String findLatestToken(String source, int index) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }

        // lastIndexOf searches backward from index inclusive, so a "token" starting exactly at the
        // diff position is also found.
        int tokenPos = source.lastIndexOf("token", index);
        if (tokenPos != -1) {
            // For an empty value token":"" starting at p, the search starts at p+8, which is the
            // closing quote, so the result is token":"".
            int endPos = source.indexOf("\"", tokenPos + "token\":\"".length());
            if (endPos != -1) {
                return source.substring(tokenPos, endPos + 1);
            }
        }
        return null;
    }

    private Spannable decorateLatestTokenWithRed(String source, String latestToken) {
        if (TextUtils.isEmpty(source)) {
            return new SpannableStringBuilder("NULL");
        }
        Spannable sourceToken = new SpannableStringBuilder(source);
        if (TextUtils.isEmpty(latestToken)) {
            return sourceToken;
        }
        int tokenLength = latestToken.length();
        // Only the first occurrence of the token text is highlighted.
        int tokenPosition = source.indexOf(latestToken);
        if (tokenPosition == -1) {
            return sourceToken;
        }
        sourceToken.setSpan(new ForegroundColorSpan(0xffff4444), tokenPosition
                , tokenPosition + tokenLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sourceToken;
    }

    private Spannable decorateDifferentIndexWithRed(String source, int index) {
        if (TextUtils.isEmpty(source)) {
            return new SpannableStringBuilder("NULL");
        }
        // The window spans up to 200 characters on each side plus the index itself. For example,
        // index 50 in a 1000-character string gives the range 0 to 251.
        int begin = Math.max(0, index - 200);
        int end = Math.min(source.length(), index + 201);

        String subString = source.substring(begin, end);
        Spannable spannable = new SpannableStringBuilder(subString);

        // Rebases the index into the window, then clamps it so the one-character span stays
        // inside. When differentIndex returns the full length of a 100-character prefix string,
        // begin is 0, end is 100, and the index is clamped to 99, which marks the last character.
        index = Math.max(0, index - begin);
        index = Math.min(index, spannable.length() - 1);
        spannable.setSpan(new ForegroundColorSpan(0xffff4444), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * If one string is a prefix of the other, returns the shorter length; for example "abc"
     * against "abcd" gives 3. A null against a non-null gives 0. Two identical references,
     * including two nulls, give -1.
     */
    private int differentIndex(CharSequence cs1, CharSequence cs2) {
        if (cs1 == cs2) {
            return -1;
        }
        if (cs1 == null || cs2 == null) {
            return 0;
        }
        int firstDiff;
        int i;
        int end = cs1.length();
        if (end != cs2.length()) {
            i = Math.min(end, cs2.length());
            for (firstDiff = 0; firstDiff < i; ++firstDiff) {
                if (cs1.charAt(firstDiff) != cs2.charAt(firstDiff)) {
                    return firstDiff;
                }
            }
            return i;
        }
        // Equal-length Strings take the equals shortcut; other CharSequence types fall through to
        // the character loop.
        if (cs1 instanceof String && cs2 instanceof String && cs1.equals(cs2)) {
            return -1;
        }
        for (firstDiff = 0; firstDiff < end; ++firstDiff) {
            if (cs1.charAt(firstDiff) != cs2.charAt(firstDiff)) {
                return firstDiff;
            }
        }
        return -1;
    }


    @Override
    public void onRenderDataPrepared(String logTag, JSONObject dataObject) {
    }

    public Spannable decorateRedText(Spannable spannable) {

        spannable.setSpan(new ForegroundColorSpan(0xffff4444), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public void onEventTriggered(String logTag, String componentKey, JSONObject eventObj, JSONObject actionObj, JSONObject fields, JSONObject datasource) {
    }

    @Override
    public void onJsRenderFinished(String logTag, JSONObject response, JSONObject startRenderObj, JSONObject actionObj, JSONObject jsResultObj) {

    }

    private void replayResultIsSame(Context context, JSONArray jsonArray) {
        mReplayUpdate.mainHandlerShowText("重放成功Uploading...:");
        // The progress bar stays visible until one of the upload callbacks hides it.
        mReplayUpdate.setProgressBarState(View.VISIBLE);
        UploadManager.getInstance().uploadData(context, jsonArray, new UploadManager.OnUploadListener() {
            @Override
            public void onSuccess(String address) {
                mReplayUpdate.mainHandlerShowText("重放成功Uploaded!");
                mReplayUpdate.mainHandlerShowDesc("address: " + address);
                mReplayUpdate.setProgressBarState(View.GONE);
            }

            @Override
            public void onFailure(String errorMsg) {
                Spannable spannableStringBuilder = new SpannableStringBuilder("重放成功Upload Failed: " + errorMsg);
                mReplayUpdate.mainHandlerShowText(decorateRedText(spannableStringBuilder));
                mReplayUpdate.mainHandlerShowDesc("errorMsg: " + errorMsg);
                mReplayUpdate.setProgressBarState(View.GONE);
            }
        });
    }

}
