/*
 * Builds the launcher's generator and task provider for one process, choosing the provider by
 * process name.
 */
package com.taobao.etao.launcher.abTest;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.job.core.task.TaskProvider;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.config.Generator;
import com.taobao.etao.launcher.config.impl.ChannelLauncherProvider;
import com.taobao.etao.launcher.config.impl.EtaoGenerator;
import com.taobao.etao.launcher.config.impl.LauncherProvider;

public class GeneratorProviderPair {
    public static transient volatile IpChange $ipChange;

    @NonNull
    public static Pair<Generator<String>, TaskProvider<String, Void>> create(@NonNull Context app, @NonNull String processName) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The generator is always a new EtaoGenerator; only a processName equal to
            // LauncherRuntime.processChannel gets ChannelLauncherProvider, and every other name
            // gets LauncherProvider. The app context is not used on this path.
            return Pair.create(new EtaoGenerator(), LauncherRuntime.processChannel.equals(processName) ? new ChannelLauncherProvider() : new LauncherProvider());
        }
        return (Pair) ipChange.ipc$dispatch("create.(Landroid/content/Context;Ljava/lang/String;)Landroid/util/Pair;", new Object[]{app, processName});
    }
}
