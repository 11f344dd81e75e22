/*
 * Declares an empty package-private class with no members.
 */
package tw.obmebex.mycharge.data;

class EmptyHolder {
}
