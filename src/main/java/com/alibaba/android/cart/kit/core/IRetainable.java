package com.alibaba.android.cart.kit.core;

import android.os.Bundle;

/**
 * A component whose view state is carried from the old body to the new one when the cart is
 * rebuilt; components are matched by id.
 */
public interface IRetainable {

    String id();

    Bundle store();

    void apply(Bundle data);
}
