package cn.com.prinodex.watch.fragment;

/**
 * Restores the query button background and the status message after an address query succeeds.
 */
class AddressQueryResetRunnable implements Runnable {
    final AddressQueryAction qa;

    AddressQueryResetRunnable(AddressQueryAction action) {
        this.qa = action;
    }

    @Override
    public void run() {
        qa.f.addressQueryButton.setBackgroundResource(2130837630);
        qa.f.statusBar.showMessage(qa.f.activity.getResources().getString(2131230859), 0, null, true);
    }
}
