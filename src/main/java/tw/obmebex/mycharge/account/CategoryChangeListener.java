/*
 * Callback through which the category editor reports that a category was saved or deleted.
 */
package tw.obmebex.mycharge.account;

import tw.obmebex.mycharge.charge.ChargeKind;

public interface CategoryChangeListener {
    void onCategorySaved(ChargeKind category, boolean isNew);

    void onCategoryDeleted(ChargeKind category);
}
