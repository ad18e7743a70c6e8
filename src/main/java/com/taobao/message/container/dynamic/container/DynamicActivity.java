/*
 * Hosts a DynamicContainer in an AppCompat activity. onCreate builds the container from this
 * activity and the identifier from TaoIdentifierProvider. Activity results, permission results and
 * back presses are then forwarded to the container after the superclass has handled each one.
 * getDynamicContainer exposes the container as the OpenContext that INeedDynamicContainer callers
 * ask for.
 */
package com.taobao.message.container.dynamic.container;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.launcher.TaoIdentifierProvider;

public class DynamicActivity extends AppCompatActivity implements INeedDynamicContainer {

  private DynamicContainer mContainer;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Built after super.onCreate, so the activity is already initialized when the container
    // receives it.
    mContainer = new DynamicContainer(this, TaoIdentifierProvider.getIdentifier());
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // mContainer is set in onCreate, before any result, permission or back event arrives.
    mContainer.onActivityResult(requestCode,resultCode,data);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    mContainer.onRequestPermissionsResult(requestCode,permissions,grantResults);

  }

  @Override
  public void onBackPressed() {
    // super.onBackPressed runs first, so the container is notified only after the default back
    // handling, which may already have started finishing the activity.
    super.onBackPressed();
    mContainer.onBackPressed();
  }

  @Override
  public OpenContext getDynamicContainer() {
    // Returns null before onCreate.
    return mContainer;
  }
}
