/* Stand-in for the address SDK's entrance screen (outside SDK; the router opens it as "address"):
   the address book belongs to the shop's account service, which this build does not have, so the
   screen answers at once that no address was chosen (RESULT_CANCELED) and closes. */
package com.taobao.android.address.wrapper;

import android.app.Activity;
import android.os.Bundle;

public class AddressEntranceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
