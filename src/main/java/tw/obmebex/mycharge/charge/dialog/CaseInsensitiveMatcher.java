/*
 * Holds one picked string and tests other text against it, ignoring case. Until setText runs,
 * picked is null, so matches returns false for any non-null text.
 */
package tw.obmebex.mycharge.charge.dialog;

class CaseInsensitiveMatcher {
    private String picked;
    final CommentDialog dialog;

    CaseInsensitiveMatcher(CommentDialog commentDialog) {
        dialog = commentDialog;
    }

    final void setText(String str) {
        picked = str;
    }

    final boolean matches(String text) {
        return text.equalsIgnoreCase(picked);
    }
}
