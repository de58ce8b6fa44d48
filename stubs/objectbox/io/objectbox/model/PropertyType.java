/*
 * Small working replacement of ObjectBox (io.objectbox), used only on arm64 machines, where
 * ObjectBox's Linux native library is not served; x86_64 builds use the real objectbox-java package.
 * Written from this project's callers and its checked-in generated classes: only the members they use.
 */
package io.objectbox.model;

/** Property type codes written into the model by the generated MyObjectBox (only those it uses). */
public final class PropertyType {
    /**
     * Same codes as ObjectBox, which also defines Float, Double and other types left out here.
     */
    public static final short Bool = 1;
    public static final short Int = 5;
    public static final short Long = 6;
    public static final short String = 9;

    private PropertyType() {
    }
}
