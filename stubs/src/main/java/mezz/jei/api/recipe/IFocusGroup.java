// Stand-in for JEI: the ingredients the user is focused on (looked up or used); the stand-in keeps none.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
