/*
 * Declares an empty package-private class with no members.
 */
package tw.obmebex.mycharge.account.ui;

class Placeholder2 {
}
