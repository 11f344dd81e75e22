package tw.obmebex.mycharge.option;

import tw.obmebex.mycharge.ning.c.DialogCallback;

/**
 * Dialog callback that ignores both confirm and cancel, for dialogs that only inform.
 */
class SilentCallback implements DialogCallback {

  final OptionFragment fragment;

  SilentCallback(OptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onConfirm(boolean isPossitive) {}

  @Override
  public void onCancel(boolean isPossitive) {}
}
