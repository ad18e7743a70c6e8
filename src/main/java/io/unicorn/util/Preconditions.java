/*
 * Turns a false state condition into an IllegalStateException carrying the given message.
 */
package io.unicorn.util;

import androidx.annotation.Nullable;

public final class Preconditions {

  public static void checkState(boolean expression, @Nullable Object errorMessage) {
    if (!expression) {
      // A null message becomes the text "null".
      throw new IllegalStateException(String.valueOf(errorMessage));
    }
  }
}
