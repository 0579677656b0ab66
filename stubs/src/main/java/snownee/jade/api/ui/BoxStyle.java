// Stand-in for Jade: the box drawn around an element (drawing is not kept).
package snownee.jade.api.ui;

public class BoxStyle {
    private static final BoxStyle NESTED = new BoxStyle();

    public static BoxStyle getNestedBox() {
        return NESTED;
    }
}
