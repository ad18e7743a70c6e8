package com.alibaba.android.aura;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.annotation.AURAExtensionImpl;
import com.alibaba.android.aura.callback.IAURAErrorCallback;
import com.alibaba.android.aura.service.IAURAExtension;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The extensions of one page, by the code their {@link AURAExtensionImpl} gives, in the order they
 * were registered. Registering creates the extension (onCreate); the page's flows then ask for the
 * extensions of a kind and tell them of their data; destroying the page destroys them all.
 */
public class AURAExtensionManager {
    private final AURAUserContext mUserContext;
    private final Map<String, IAURAExtension> mExtensions = new LinkedHashMap<>();

    public AURAExtensionManager(@NonNull AURAUserContext userContext) {
        mUserContext = userContext;
    }

    /** The code that the class's annotation gives, or its name when it has none. */
    @NonNull
    public static String getCode(@NonNull Class<?> extensionClass) {
        AURAExtensionImpl impl = extensionClass.getAnnotation(AURAExtensionImpl.class);
        return impl != null ? impl.code() : extensionClass.getName();
    }

    /** Registers and creates the extension; one registered earlier under the same code is destroyed. */
    public void register(@NonNull IAURAExtension extension) {
        IAURAExtension old = mExtensions.put(getCode(extension.getClass()), extension);
        if (old != null && old != extension) {
            old.onDestroy();
        }
        extension.onCreate(mUserContext, this);
    }

    /** Creates the extension class by its no-argument constructor and registers it. */
    @Nullable
    public IAURAExtension register(@NonNull Class<? extends IAURAExtension> extensionClass) {
        try {
            IAURAExtension extension = extensionClass.newInstance();
            register(extension);
            return extension;
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public IAURAExtension getExtension(@NonNull String code) {
        return mExtensions.get(code);
    }

    /** The registered extensions that are of the type, in the order of registration. */
    @NonNull
    public <T> List<T> getExtensionImpls(@NonNull Class<T> type) {
        List<T> result = new ArrayList<>();
        for (IAURAExtension extension : mExtensions.values()) {
            if (type.isInstance(extension)) {
                result.add(type.cast(extension));
            }
        }
        return result;
    }

    /** Tells every extension of the type of a flow's data. */
    public void dispatchDataChanged(@NonNull Class<? extends IAURAExtension> type, @NonNull AURAFlowData flowData,
                                    @NonNull AURAGlobalData globalData, @NonNull IAURAErrorCallback errorCallback) {
        for (IAURAExtension extension : getExtensionImpls(type)) {
            extension.onDataChanged(flowData, globalData, errorCallback);
        }
    }

    @NonNull
    public AURAUserContext getUserContext() {
        return mUserContext;
    }

    public void destroy() {
        for (IAURAExtension extension : mExtensions.values()) {
            extension.onDestroy();
        }
        mExtensions.clear();
    }
}
