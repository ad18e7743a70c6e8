package com.taobao.message.container.dynamic.container;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.custom.protocol.OpenContext;

public class DynamicActivity extends AppCompatActivity implements INeedDynamicContainer {

  private DynamicContainer mContainer;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // mContainer is used without a null check, so it must be set before any result, permission or
    // back event arrives.
    mContainer.onActivityResult(requestCode,resultCode,data);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    mContainer.onRequestPermissionsResult(requestCode,permissions,grantResults);

  }

  @Override
  public void onBackPressed() {
    // The activity handles back first, and this may finish it, before the container is told.
    super.onBackPressed();
    mContainer.onBackPressed();
  }

  @Override
  public OpenContext getDynamicContainer() {
    // Returns null while mContainer is unset.
    return mContainer;
  }
}
