package com.taobao.android.preview;

import android.app.Activity;

import com.taobao.android.dinamicx.DinamicXEngineRouter;

/**
 * The template preview page. An app that previews its templates hands in a DXPreviewInterface, which is
 * told once the preview's engine exists so that it registers the app's own parsers, widgets and handlers.
 */
public class DXTemplatePreviewActivity extends Activity {

    public interface DXPreviewInterface {
        void previewEngineDidInitialized(DinamicXEngineRouter dinamicXEngineRouter);
    }
}
