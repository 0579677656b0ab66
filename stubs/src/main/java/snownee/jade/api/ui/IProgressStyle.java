// Stand-in for Jade: how a progress bar is filled.
package snownee.jade.api.ui;

public interface IProgressStyle {
    IProgressStyle color(int color);
}
