/*
 * Collects a business's template-engine extensions before any engine exists and replays them into
 * one later. The add methods fill three maps keyed by id and return the config itself, so calls
 * chain. register then walks the maps and hands each entry to the given register: parsers first,
 * then event handlers, then widgets. The theme config is only stored here and read back through
 * its getter, and register never passes it on.
 */
package com.taobao.android.buy.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.buy.dinamicX.parser.TDThemeManager;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.HashMap;
import java.util.Map;

/**
 * What a business adds to its order page's template engine (kept in the page's user context as
 * "aliBuyDXConfig"): its data parsers, event handlers and widgets by id, and its theme.
 */
public class AliBuyDinamicXConfig {

    /** Where the registrations go (the page's engine). */
    public interface DinamicXRegister {
        boolean registerDataParser(long id, IDXDataParser parser);

        boolean registerEventHandler(long eventId, IDXEventHandler eventHandler);

        boolean registerWidget(long id, IDXBuilderWidgetNode widgetBuilder);
    }

    /**
     * Each map is keyed by id, so adding a second entry with the same id replaces the first.
     * HashMap iteration order is unspecified, so entries of one kind reach the register in no
     * fixed order.
     */
    private final Map<Long, IDXDataParser> mDataParsers = new HashMap<>();
    private final Map<Long, IDXEventHandler> mEventHandlers = new HashMap<>();
    private final Map<Long, IDXBuilderWidgetNode> mWidgets = new HashMap<>();
    /**
     * Null until setTDThemeConfig is called, and passing null clears it again.
     */
    @Nullable
    private TDThemeManager.ITDThemeConfig mTDThemeConfig;

    public AliBuyDinamicXConfig addDataParser(long id, @NonNull IDXDataParser parser) {
        mDataParsers.put(id, parser);
        return this;
    }

    public AliBuyDinamicXConfig addEventHandler(long eventId, @NonNull IDXEventHandler eventHandler) {
        mEventHandlers.put(eventId, eventHandler);
        return this;
    }

    public AliBuyDinamicXConfig addWidget(long id, @NonNull IDXBuilderWidgetNode widgetBuilder) {
        mWidgets.put(id, widgetBuilder);
        return this;
    }

    /**
     * Does not reach an engine by itself; whoever builds the page's theme manager must read it
     * through getTDThemeConfig.
     */
    public AliBuyDinamicXConfig setTDThemeConfig(@Nullable TDThemeManager.ITDThemeConfig themeConfig) {
        mTDThemeConfig = themeConfig;
        return this;
    }

    @Nullable
    public TDThemeManager.ITDThemeConfig getTDThemeConfig() {
        return mTDThemeConfig;
    }

    /** Hands every parser, event handler and widget to the register. */
    public void register(@NonNull DinamicXRegister register) {
        // The register's boolean results are ignored, so a refused registration neither stops the
        // rest nor gets reported.
        for (Map.Entry<Long, IDXDataParser> entry : mDataParsers.entrySet()) {
            register.registerDataParser(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<Long, IDXEventHandler> entry : mEventHandlers.entrySet()) {
            register.registerEventHandler(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<Long, IDXBuilderWidgetNode> entry : mWidgets.entrySet()) {
            register.registerWidget(entry.getKey(), entry.getValue());
        }
    }
}
