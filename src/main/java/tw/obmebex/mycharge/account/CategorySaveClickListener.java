/*
 * Click handler for the category editor dialog. It copies the name, income flag, comment flag and
 * picked colour into the owner's current category, saves that category through the repository, and
 * then notifies the owner's listener and analytics. The input views are captured at construction,
 * so they must be the views of the dialog this handler is attached to. The which argument is
 * ignored.
 */
package tw.obmebex.mycharge.account;

import android.content.DialogInterface;
import android.widget.EditText;

import com.gc.materialdesign.views.CheckBox;

import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.feedback.ExploreFilter;
import tw.obmebex.mycharge.ning.ColorHex;
import tw.obmebex.mycharge.ning.view.NiceColorPicker;

class CategorySaveClickListener implements DialogInterface.OnClickListener {
    final CategoryEditorFragment owner;
    final EditText nameField;
    final CheckBox incomeBox;
    final CheckBox commentBox;
    final NiceColorPicker picker;

    CategorySaveClickListener(CategoryEditorFragment owner,
                       EditText nameField,
                       CheckBox incomeBox,
                       CheckBox commentBox,
                       NiceColorPicker picker) {
        this.owner = owner;
        this.nameField = nameField;
        this.incomeBox = incomeBox;
        this.commentBox = commentBox;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a category, every field in the dialog is ignored.
        if (owner.category != null) {

            String name = nameField.getText().toString();
            // Every occurrence of every separator is removed, so the saved name never contains
            // one. A name made only of separators is saved as an empty string.
            for (String kwd : ExploreFilter.separators) {
                if (name.contains(kwd)) {
                    // Each separator is stripped literally.
                    name = name.replace(kwd, "");
                }
            }
            owner.category.setName(name);

            try {
                // Skipped when the box was disabled because setPositive threw; a throw here is
                // swallowed so the other fields still save.
                if (incomeBox.isEnabled()) {
                    owner.category.setPositive(incomeBox.isCheck());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            owner.category.setCommentNeeded(commentBox.isCheck());

            // The picker's integer colour is turned into a hex string before it is stored.
            owner.category.setColorCode(ColorHex.formatHex(picker.getColor()));

            // Taken before save so the listener is told whether this was an insert, whatever save
            // does to the id.
            final boolean isNew = owner.category.getId() == 0;
            // insertCategory is called for both new and existing categories; isNew only records
            // which case this was.
            boolean saved = DataManager.getInstance(owner.getActivity()).getRepository().insertCategory(owner.category);
            // The listener and analytics run only after a successful save. A failed save still
            // leaves the edits on the in-memory category.
            if (saved) {
                if (owner.listener != null) {
                    owner.listener.onCategorySaved(owner.category, isNew);
                }

                AnalyticsTracker.getInstance(owner.getActivity()).getBuildTracker().trackCategoryBuild(owner.category);
            }
        }
    }
}
