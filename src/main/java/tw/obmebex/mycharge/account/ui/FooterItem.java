/*
 * Stands for the footer row and holds only a reference to its adapter.
 */
package tw.obmebex.mycharge.account.ui;

class FooterItem {
    final AccountPageAdapter adapter;

    FooterItem(AccountPageAdapter adapter) {
        this.adapter = adapter;
    }
}
