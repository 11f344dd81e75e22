package tw.obmebex.mycharge.option;

import tw.obmebex.mycharge.ning.c.DialogCallback;

/**
 * Dialog callback that ignores both start and stop, for dialogs that only inform.
 */
class SilentCallback implements DialogCallback {

  final OptionFragment fragment;

  SilentCallback(OptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onStart(boolean isPossitive) {}

  @Override
  public void onStop(boolean isPossitive) {}
}
