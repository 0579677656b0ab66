// Stand-in for Jade: one element of a tooltip line; its message is the text a reader (or narrator) gets.
package snownee.jade.api.ui;

public interface IElement {
    String getMessage();
}
