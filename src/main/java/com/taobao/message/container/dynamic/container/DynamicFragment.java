/*
 * Hosts a DynamicContainer inside a Fragment. onCreate builds the container from this fragment and
 * an identifier from TaoIdentifierProvider. Activity results and permission results go first to
 * the Fragment superclass and then to the container. The container is also exposed through
 * INeedDynamicContainer as an OpenContext. These callbacks use the field, so onCreate must run
 * first. When $ipChange is set, the overridden methods dispatch to it, and ipc$super lets that
 * hook reach the Fragment superclass versions.
 */
package com.taobao.message.container.dynamic.container;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.launcher.TaoIdentifierProvider;

public class DynamicFragment extends Fragment implements INeedDynamicContainer {
  public static transient volatile IpChange $ipChange;
  /**
   * The one container per fragment. It receives both kinds of result callback and is what
   * getDynamicContainer hands out.
   */
  private DynamicContainer mContainer;

  /**
   * Kept public with no arguments, as Android requires, so the framework can recreate the
   * fragment.
   */
  public DynamicFragment() {
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A new container is built on each onCreate and replaces any earlier one. Later callbacks go
    // to whichever container was built last.
    this.mContainer = new DynamicContainer(this, TaoIdentifierProvider.getIdentifier());
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V", new Object[]{this, requestCode, resultCode, data});
    } else {
      super.onActivityResult(requestCode, resultCode, data);
      // mContainer is set in onCreate, before any result arrives.
      this.mContainer.onActivityResult(requestCode, resultCode, data);
    }
  }

  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onRequestPermissionsResult.(I[Ljava/lang/String;[I)V", new Object[]{this, requestCode, permissions, grantResults});
    } else {
      // Fragment's own permission handling runs before the container sees the result.
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      this.mContainer.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  public OpenContext getDynamicContainer() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (OpenContext)ipChange.ipc$dispatch("getDynamicContainer.()Lcom/taobao/message/container/common/custom/protocol/OpenContext;", new Object[]{this});
    } else {
      // The container is returned typed as OpenContext. The field stays null until onCreate.
      return this.mContainer;
    }
  }

  // Dispatches hot-patched calls to the superclass implementations by method name hash.
  public static Object ipc$super(DynamicFragment fragment, String methodName, Object... args) {
    // The method name is matched by its hashCode against two fixed values. Any other name throws
    // InstantReloadException, which carries the name and its hash.
    try {
      int hashCode = methodName.hashCode();
      if (hashCode != 602429250) {
        if (hashCode != 1257714799) {
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/container/dynamic/container/DynamicFragment"));
        }
        // Number casts let any boxed numeric type supply the two int codes. The method is void, so
        // null is returned.
        fragment.super$onActivityResult(((Number)args[0]).intValue(), ((Number)args[1]).intValue(), (Intent)args[2]);
        return null;
      }
      // The first hash value leads here, and the three arguments are cast to the types the
      // permission callback expects.
      fragment.super$onRequestPermissionsResult(((Number)args[0]).intValue(), (String[])args[1], (int[])args[2]);
      return null;
    } catch (Throwable thrown) {
      // Any failure, including the InstantReloadException above or a cast error, is thrown again
      // unchanged rather than wrapped.
      throw rethrow$(thrown);
    }
  }

  /**
   * The cast to T is erased, so the original throwable, checked or not, is thrown as it is. The
   * RuntimeException return type lets callers write throw, but nothing is ever returned.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T)thrown;
  }

  /**
   * Gives the static ipc$super a way to reach Fragment's onActivityResult directly, without this
   * class's override and its forwarding to the container.
   */
  private void super$onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Calls Fragment's permission callback only. The container is not told.
   */
  private void super$onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}
