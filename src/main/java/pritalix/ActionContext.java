/*
 * Base holder for the shared GameContext, which subclasses store through setGame before using it.
 */
package pritalix;

public class ActionContext {
    GameContext game;

    public void setGame(GameContext g) {
        this.game = g;
    }
}
