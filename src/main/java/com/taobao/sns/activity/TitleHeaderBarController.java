/*
 * Reads a page's meta tags through script and applies the JSON held in its "WV.Meta.Nav" tag to a
 * header bar. The two-argument parseMetaData starts the script, whose callback hands the encoded
 * result to the three-argument overload. That overload finds the nav entry, parses it and drives
 * the setters for background, text color, center image or text, right view and bar visibility.
 * Without a nav entry it resets the bar and sets a title from the fallback or the page. Each
 * setter checks the $ipChange hook first, then forwards to mTitleHeaderBar when the bar is
 * non-null.
 */
package com.taobao.sns.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.utils.UiUtils;
import com.taobao.sns.views.base.ISTitleHeaderBar;
import com.taobao.sns.views.base.ISTitleHeaderBarController;
import com.uc.webview.export.WebView;

import java.net.URLDecoder;

import org.json.JSONException;

/**
 * Styles an ISTitleHeaderBar from the page's "WV.Meta.Nav" meta tag. Its setters forward to the
 * bar only when it is non-null.
 */
public class TitleHeaderBarController implements ISTitleHeaderBarController {
    /**
     * Instant-run hook: when set, each method hands its signature and arguments to ipc$dispatch
     * and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Target of every setter; it may be null, which turns all of them into no-ops.
     */
    public ISTitleHeaderBar mTitleHeaderBar;

    public TitleHeaderBarController(ISTitleHeaderBar iSTitleHeaderBar) {
        this.mTitleHeaderBar = iSTitleHeaderBar;
    }

    /**
     * Reads all head meta tags through script and hands the result to the three-argument overload;
     * fallbackTitle is the fallback title. Below API 19 no script runs, and the title is set to fallbackTitle or else
     * the page title.
     */
    public void parseMetaData(final WebView webView, final String fallbackTitle) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("parseMetaData.(Lcom/uc/webview/export/WebView;Ljava/lang/String;)V", new Object[]{this, webView, fallbackTitle});
        } else if (Build.VERSION.SDK_INT >= 19) {
            if (webView != null) {
                // The script builds an array of {key, content} for head meta tags, with key from
                // name or else property, then JSON-stringifies and URI-encodes it; the callback
                // receives it as a JS string value, quotes included.
                webView.evaluateJavascript("(function() { var jsonstr = \"[]\";var jsonarray = eval('('+jsonstr+')');var metas = document.head.getElementsByTagName('meta');for (var i = 0, len = metas.length; i < len; i++) {    var meta = metas[i];    var name = meta.getAttribute('name');    var property = meta.getAttribute('property');    var content = meta.getAttribute('content');    var key;    if(name !== null && name !==''){         key = name;    }else if(property !== null && property !==''){         key = property;    }    if (key !== null && key !=='') {         var metaJson = eval('('+\"{}\"+')');         metaJson['key'] = key;         metaJson['content'] = content;         jsonarray.push(metaJson);    }}var shrtxt = JSON.stringify(jsonarray);return encodeURI(shrtxt); })();", new ValueCallback<String>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onReceiveValue(String value) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onReceiveValue.(Ljava/lang/String;)V", new Object[]{this, value});
                            return;
                        }
                        // The result arrives asynchronously, so all parsing happens in the
                        // three-argument overload.
                        TitleHeaderBarController.this.parseMetaData(webView, value, fallbackTitle);
                    }
                });
            }
        } else if (!TextUtils.isEmpty(fallbackTitle) && this.mTitleHeaderBar != null) {
            this.mTitleHeaderBar.setTitle(fallbackTitle);
        } else if (!TextUtils.isEmpty(webView.getTitle()) && this.mTitleHeaderBar != null) {
            this.mTitleHeaderBar.setTitle(webView.getTitle());
        }
    }

    /**
     * scriptResult is the raw script result, fallbackTitle the fallback title.
     */
    public void parseMetaData(WebView webView, String scriptResult, String fallbackTitle) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("parseMetaData.(Lcom/uc/webview/export/WebView;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, webView, scriptResult, fallbackTitle});
            return;
        }
        // Decoding, parsing and the setter calls share one try, so a JSONException at any step
        // stops the rest while setter calls already made stay in effect.
        try {
            // Quotes left by the callback's string value are stripped, and '+' becomes %2B because
            // encodeURI leaves '+' alone while URLDecoder reads it as a space: content a+b stays
            // a+b instead of turning into "a b".
            String decode = URLDecoder.decode(scriptResult.replace("\"", "").replace("+", "%2B"));
            SafeJSONArray safeJSONArray = new SafeJSONArray(decode);
            String navContent = null;
            // Only the first WV.Meta.Nav entry counts; the loop stops at it.
            for (int i = 0; i < safeJSONArray.length(); i++) {
                SafeJSONObject meta = safeJSONArray.optJSONObject(i);
                if (TextUtils.equals(meta.optString("key"), "WV.Meta.Nav")) {
                    navContent = meta.optString("content");
                    break;
                }
            }
            // An empty or missing nav content falls through to the default-state branch below.
            if (!TextUtils.isEmpty(navContent)) {
                // The tag's content is itself a JSON object string; invalid JSON throws and ends
                // the method through the catch below.
                SafeJSONObject safeJSONObject = new SafeJSONObject(navContent);
                if (safeJSONObject.has("bg")) {
                    SafeJSONObject bg = safeJSONObject.optJSONObject("bg");
                    String bgImg = bg.optString("newbgImg");
                    String bgColor = bg.optString("newbgColor");
                    String textColor = bg.optString("newtextColor");
                    String beginColor = bg.optString("beginColor");
                    String endColor = bg.optString("endColor");
                    String orientation = bg.optString("orientation");
                    // Text color is only changed when the config names one.
                    if (!TextUtils.isEmpty(textColor)) {
                        setCommonTextColor(UiUtils.parseColor(textColor));
                    }
                    // The background image is passed on even when the config gives none.
                    setHeaderBackgroundImg(bgImg);
                    // A gradient needs both begin and end colors and wins over newbgColor: with
                    // beginColor #ff0000, endColor #0000ff and newbgColor #00ff00 the bar gets the
                    // red-to-blue gradient. With neither, color 0 (fully transparent) is set.
                    boolean hasBackground = !TextUtils.isEmpty(bgColor)
                            || (!TextUtils.isEmpty(beginColor) && !TextUtils.isEmpty(endColor));
                    if (hasBackground) {
                        if (!TextUtils.isEmpty(beginColor) && !TextUtils.isEmpty(endColor)) {
                            setHeaderBarGradient(UiUtils.parseColor(beginColor), UiUtils.parseColor(endColor), orientation);
                        } else if (!TextUtils.isEmpty(bgColor)) {
                            setHeaderBarBackGroudColor(UiUtils.parseColor(bgColor));
                        }
                    } else {
                        setHeaderBarBackGroudColor(0);
                    }
                }
                if (safeJSONObject.has("centerExhibit")) {
                    SafeJSONObject centerExhibit = safeJSONObject.optJSONObject("centerExhibit");
                    // Missing imgWidth and imgHeight come through as the optInt default and are
                    // passed on unchanged.
                    String img = centerExhibit.optString("img");
                    int imgWidth = centerExhibit.optInt("imgWidth");
                    int imgHeight = centerExhibit.optInt("imgHeight");
                    String text = centerExhibit.optString("text");
                    String textColor = centerExhibit.optString("textColor");
                    // A center image takes precedence; text is used only when img is empty.
                    if (!TextUtils.isEmpty(img)) {
                        setHeaderImage(img, imgWidth, imgHeight);
                    } else if (!TextUtils.isEmpty(text)) {
                        setHeaderText(text, UiUtils.parseColor(textColor));
                    }
                } else {
                    TextUtils.isEmpty(webView.getTitle());
                }
                safeJSONObject.has("leftExhibit");
                if (safeJSONObject.has("rightExhibit")) {
                    // rightExhibit.isHidden true hides the right container, false shows it.
                    showRightView(safeJSONObject.optJSONObject("rightExhibit").optBoolean("isHidden"));
                }
                // The bar's visibility changes only when isHidden is present; either way the nav
                // path returns here and never reaches the reset below.
                if (safeJSONObject.has("isHidden")) {
                    showTitleHeaderBar(safeJSONObject.optBoolean("isHidden"));
                    return;
                }
                return;
            }
            // With no nav config, the bar goes back to its defaults, then takes its title from
            // fallbackTitle or, failing that, the page title.
            restoreDefaultState();
            if (!TextUtils.isEmpty(fallbackTitle) && this.mTitleHeaderBar != null) {
                this.mTitleHeaderBar.setTitle(fallbackTitle);
            } else if (!TextUtils.isEmpty(webView.getTitle()) && this.mTitleHeaderBar != null) {
                this.mTitleHeaderBar.setTitle(webView.getTitle());
            }
        } catch (JSONException e) {
            // malformed meta data leaves the header bar unchanged
        }
    }

    @Override // com.taobao.sns.views.base.ISTitleHeaderBarController
    public void setHeaderBarGradient(int beginColor, int endColor, String orientationFlag) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setHeaderBarGradient.(IILjava/lang/String;)V", new Object[]{this, Integer.valueOf(beginColor), Integer.valueOf(endColor), orientationFlag});
            return;
        }
        // Flag "1" gives a vertical gradient from top to bottom; any other value, empty included,
        // gives left to right.
        GradientDrawable.Orientation orientation = TextUtils.equals("1", orientationFlag) ? GradientDrawable.Orientation.TOP_BOTTOM : GradientDrawable.Orientation.LEFT_RIGHT;
        // Two-stop gradient with beginColor at the start and endColor at the end.
        GradientDrawable gradientDrawable = new GradientDrawable(orientation, new int[]{beginColor, endColor});
        ISTitleHeaderBar iSTitleHeaderBar = this.mTitleHeaderBar;
        if (iSTitleHeaderBar != null) {
            iSTitleHeaderBar.setHeaderBarBackGroundDrawable(gradientDrawable);
        }
    }

    @Override // com.taobao.sns.views.base.ISTitleHeaderBarController
    public void setHeaderBackgroundImg(String imageUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setHeaderBackgroundImg.(Ljava/lang/String;)V", new Object[]{this, imageUrl});
            return;
        }
        ISTitleHeaderBar iSTitleHeaderBar = this.mTitleHeaderBar;
        if (iSTitleHeaderBar != null) {
            iSTitleHeaderBar.setHeaderBackgroundImg(imageUrl);
        }
    }

    @Override // com.taobao.sns.views.base.ISTitleHeaderBarController
    public void setHeaderBarBackGroudColor(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setHeaderBarBackGroudColor.(I)V", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        ISTitleHeaderBar iSTitleHeaderBar = this.mTitleHeaderBar;
        if (iSTitleHeaderBar != null) {
            iSTitleHeaderBar.setHeaderBarBackGroudColor(i);
        }
    }

    @Override // com.taobao.sns.views.base.ISTitleHeaderBarController
    public void setHeaderImage(String imageUrl, int width, int height) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setHeaderImage.(Ljava/lang/String;II)V", new Object[]{this, imageUrl, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        ISTitleHeaderBar iSTitleHeaderBar = this.mTitleHeaderBar;
        if (iSTitleHeaderBar != null) {
            iSTitleHeaderBar.setHeaderImage(imageUrl, width, height);
        }
    }

    @Override // com.taobao.sns.views.base.ISTitleHeaderBarController
    public void setHeaderText(String text, int textColor) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setHeaderText.(Ljava/lang/String;I)V", new Object[]{this, text, Integer.valueOf(textColor)});
            return;
        }
        ISTitleHeaderBar iSTitleHeaderBar = this.mTitleHeaderBar;
        if (iSTitleHeaderBar != null) {
            iSTitleHeaderBar.setHeaderText(text, textColor);
        }
    }

    @Override // com.taobao.sns.views.base.ISTitleHeaderBarController
    public void setHeaderText(String text) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setHeaderText.(Ljava/lang/String;)V", new Object[]{this, text});
            return;
        }
        ISTitleHeaderBar iSTitleHeaderBar = this.mTitleHeaderBar;
        if (iSTitleHeaderBar != null) {
            iSTitleHeaderBar.setHeaderText(text);
        }
    }

    @Override // com.taobao.sns.views.base.ISTitleHeaderBarController
    public void showRightView(boolean isHidden) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showRightView.(Z)V", new Object[]{this, Boolean.valueOf(isHidden)});
            return;
        }
        ISTitleHeaderBar iSTitleHeaderBar = this.mTitleHeaderBar;
        if (iSTitleHeaderBar != null) {
            // 8 is View.GONE and 0 is View.VISIBLE, so isHidden true removes the right container
            // from layout.
            iSTitleHeaderBar.getRightViewContainer().setVisibility(isHidden ? 8 : 0);
        }
    }

    @Override // com.taobao.sns.views.base.ISTitleHeaderBarController
    public void setCommonTextColor(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCommonTextColor.(I)V", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        ISTitleHeaderBar iSTitleHeaderBar = this.mTitleHeaderBar;
        if (iSTitleHeaderBar != null) {
            iSTitleHeaderBar.setCommonTextColor(i);
        }
    }

    @Override // com.taobao.sns.views.base.ISTitleHeaderBarController
    public void showTitleHeaderBar(boolean isHidden) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showTitleHeaderBar.(Z)V", new Object[]{this, Boolean.valueOf(isHidden)});
            return;
        }
        ISTitleHeaderBar iSTitleHeaderBar = this.mTitleHeaderBar;
        if (iSTitleHeaderBar != null) {
            // Same mapping for the whole bar: true gives GONE, false VISIBLE.
            iSTitleHeaderBar.setVisibility(isHidden ? 8 : 0);
        }
    }

    @Override // com.taobao.sns.views.base.ISTitleHeaderBarController
    public void restoreDefaultState() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("restoreDefaultState.()V", new Object[]{this});
            return;
        }
        ISTitleHeaderBar iSTitleHeaderBar = this.mTitleHeaderBar;
        if (iSTitleHeaderBar != null) {
            // The reset itself is done by the bar; this controller keeps no other state to clear.
            iSTitleHeaderBar.restoreDefaultState();
        }
    }
}
