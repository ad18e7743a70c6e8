/* Stand-in for the base activity of the maker's app frame (outside SDK): the AppCompat activity that a screen
 * hosting fragments and an action bar extends (getSupportFragmentManager, getSupportActionBar). */
package com.taobao.baseactivity;

import androidx.appcompat.app.AppCompatActivity;

public class CustomBaseActivity extends AppCompatActivity {
}
