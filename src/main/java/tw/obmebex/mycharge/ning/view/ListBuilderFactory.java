/*
 * Public way in to ListBuilder, whose constructor is package-private.
 */
package tw.obmebex.mycharge.ning.view;

/**
 * Hands out a new, empty ListBuilder.
 */
public class ListBuilderFactory {

    public static ListBuilder create() {
        return new ListBuilder();
    }
}
