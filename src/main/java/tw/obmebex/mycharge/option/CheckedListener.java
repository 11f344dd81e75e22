package tw.obmebex.mycharge.option;

import android.view.View;

import com.gc.materialdesign.views.e;

import tw.obmebex.mycharge.data.DataManager;

class CheckedListener implements e {

  final OptionFragment fragment;

  CheckedListener(OptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a(View v, boolean check) {
    DataManager.getInstance(fragment.m().getApplicationContext()).getPreferences()
        .setToastEnabled(check);
  }
}
