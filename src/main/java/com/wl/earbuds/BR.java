/*
 * Binding variable ids, one per name as spelled, so viewModel and viewmodel get different ids.
 */
package com.wl.earbuds;

public class BR {
  public static final int _all = 0;

  public static final int click = 1;

  public static final int viewModel = 2;

  public static final int viewmodel = 3;
}
