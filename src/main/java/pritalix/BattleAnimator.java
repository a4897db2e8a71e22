package pritalix;

/**
 * The actors of the current map, NPCs and story characters (GameContext.battleAnimator), and the
 * view, which can follow one of them. Actors live in the slots of GameState.actors: kind -1 marks a free slot,
 * and scenes write kind, x, y, direction, state and walking themselves. x and y are the screen
 * position of an actor's feet. The player stands at posX, posY and is hidden while
 * cursorHidden is 1. The view is moved with StageController.shiftScene, which carries everything
 * on the map along, and never further past the map's edges than it already is.
 */
public class BattleAnimator extends ActionContext {
    /** Size of one frame in an actor image: four frames a row, standing above walking. */
    public int frameWidth = 32;
    public int frameHeight = 48;
    /** The actor the view follows, or -1 for the player. */
    public int followed = -1;
    /** How close to the screen's edges the followed one may come before the view moves. */
    public int marginX = 16;
    public int marginY = 16;
    /** The village chief's kind: talking to him moves the story on. */
    public int chief = 2;
    /** The map whose standing actors (GameState.mapActors) are placed, or -1 once a map is loaded. */
    public int placedMap = -1;

    /**
     * The actors who stand on the current map (GameState.mapActors: kind, column and row of each)
     * take the free slots from the last one down, on their tiles as the view now shows them,
     * facing left.
     */
    void placeActors() {
        this.placedMap = GameState.currentMap;
        short[] list = GameState.mapActors[GameState.currentMap];
        int i = GameState.actorCount - 1;
        for (int n = 0; list != null && n < list.length; n += 3) {
            while (i >= 0 && GameState.actors[i].kind != -1) {
                i--;
            }
            if (i < 0) {
                return;
            }
            Actor a = GameState.actors[i];
            a.kind = list[n];
            a.x = GameState.scrollX + list[n + 1] * 16 + 8;
            a.y = GameState.scrollY + list[n + 2] * 16 + 8;
            a.direction = 1;
            a.walking = 0;
            a.frame = 0;
        }
    }

    /**
     * The fire key with the player's feet at x, y: when he faces a standing actor within reach,
     * he talks to it. The actor's kind is the one talked to (currentMapId) and its words are
     * sub/<kind>_0; when they end, StageController.resetState opens its service (state 9) or goes
     * back to the map state he talked in. The chief, at story steps 1 to 4, plays the next step's
     * event instead. True when a talk has begun, so the key does nothing else.
     */
    public boolean isBlocked(int x, int y) {
        for (int i = 0; i < GameState.actorCount; i++) {
            Actor a = GameState.actors[i];
            if (a.kind != -1 && a.walking == 0 && Math.abs(a.x - x) < 32 && Math.abs(a.y - y) < 16 && (a.x > x) == (GameState.facing == 0)) {
                if (a.kind == this.chief && GameState.storyStep >= 1 && GameState.storyStep <= 4) {
                    // The story steps that nothing else moves on go on with the chief's talk: it
                    // pays out quest 0 at step 1 and gives quest 6 at step 4, then plays the next
                    // step's event.
                    if (GameState.storyStep == 1) {
                        game.slotController.applyEffects(0);
                    } else if (GameState.storyStep == 4) {
                        game.slotController.activate(6);
                    }
                    GameState.storyStep++;
                    game.story.loadEventScript();
                } else {
                    GameState.currentMapId = a.kind;
                    game.story.loadSubScript(a.kind, 0);
                }
                game.skillAnimation.stopAttack(0);
                GameState.returnScreen = GameState.screenMode;
                game.screen.setState(6);
                game.story.loadTalkImages();
                return true;
            }
        }
        return false;
    }

    /** A new game: the view follows the player, who is shown. */
    public void init() {
        release();
        show();
    }

    /** Empties every actor slot; the view goes back to the player. */
    public void clear() {
        for (int i = 0; i < GameState.actors.length; i++) {
            GameState.actors[i] = new Actor();
            GameState.actors[i].kind = -1;
        }
        GameState.actorCount = GameState.actors.length;
        this.followed = -1;
        this.placedMap = -1;
    }

    /**
     * Runs every frame while the map is shown: walking actors step through their frames, a
     * standing actor next to the player turns to face him, and the view keeps up with a followed
     * actor.
     */
    public void reset() {
        if (this.placedMap != GameState.currentMap) {
            placeActors();
        }
        for (int i = 0; i < GameState.actorCount; i++) {
            Actor a = GameState.actors[i];
            if (a.kind == -1) {
                continue;
            }
            a.frame++;
            if (a.walking == 0 && Math.abs(GameState.posX - a.x) < 48 && Math.abs(GameState.posY - a.y) < 24) {
                if (GameState.posX < a.x) {
                    a.direction = 1;
                } else {
                    a.direction = 0;
                }
            }
        }
        refresh();
    }

    /**
     * Draws actor i with its feet at x, y, mirrored when it faces left: the first frame of the
     * image's top row while it stands, and the four frames of the second row in turn while it
     * walks.
     */
    public void select(int i) {
        Actor a = GameState.actors[i];
        if (GameState.actorImages[a.kind] == null) {
            GameState.actorImages[a.kind] = game.effects.getCutImage("npc/n" + a.kind);
        }
        int column = 0;
        if (a.walking == 1) {
            column = a.frame / 4 % 4;
        }
        game.effects.drawAnchoredImage(a.x, a.y, frameWidth, frameHeight, GameState.actorImages[a.kind], column * frameWidth, a.walking * frameHeight, a.direction, 2, 0, 0);
    }

    /**
     * While the view follows an actor, moves it just enough to keep that actor inside the screen,
     * less the margins and the HUD. The player's own view is left to the scene that places him
     * (which may hide him off screen) and to his walking.
     */
    public void refresh() {
        if (this.followed == -1 || GameState.actors[this.followed].kind == -1) {
            return;
        }
        int x = GameState.actors[this.followed].x;
        int y = GameState.actors[this.followed].y;
        int dx = 0;
        int dy = 0;
        if (x < marginX) {
            dx = marginX - x;
        } else if (x > GameState.screenWidth - marginX) {
            dx = GameState.screenWidth - marginX - x;
        }
        if (y < marginY) {
            dy = marginY - y;
        } else if (y > GameState.screenHeight - GameState.bottomMargin) {
            dy = GameState.screenHeight - GameState.bottomMargin - y;
        }
        moveView(dx, dy);
    }

    /** Moves the view so that the player stands in the middle of it, as far as the map allows. */
    public void recenter() {
        moveView(GameState.screenWidth / 2 - GameState.posX, (GameState.screenHeight - GameState.bottomMargin) / 2 - GameState.posY);
    }

    /** From now on the view follows the live actor nearest to the player. */
    public void followActor() {
        int best = -1;
        for (int i = 0; i < GameState.actorCount; i++) {
            if (GameState.actors[i].kind != -1 && (best == -1 || Math.abs(GameState.actors[i].x - GameState.posX) + Math.abs(GameState.actors[i].y - GameState.posY) < Math.abs(GameState.actors[best].x - GameState.posX) + Math.abs(GameState.actors[best].y - GameState.posY))) {
                best = i;
            }
        }
        this.followed = best;
        refresh();
    }

    /** The view is the player's again. */
    public void release() {
        this.followed = -1;
    }

    /** The actors a scene has just removed may include the followed one: the view goes back to the player. */
    public void clearCursor() {
        release();
    }

    /** The actors a scene has just written start from their first frame, their images loaded. */
    public void spawnSprites() {
        for (int i = 0; i < GameState.actorCount; i++) {
            if (GameState.actors[i].kind != -1) {
                GameState.actors[i].frame = 0;
                if (GameState.actorImages[GameState.actors[i].kind] == null) {
                    GameState.actorImages[GameState.actors[i].kind] = game.effects.getCutImage("npc/n" + GameState.actors[i].kind);
                }
            }
        }
    }

    public void show() {
        GameState.cursorHidden = 0;
    }

    public void hide() {
        GameState.cursorHidden = 1;
    }

    /** A warp has placed the player: the view is his again. */
    public void playTransition() {
        release();
    }

    /** True when the map attribute of tile index has any bit of mask. */
    public boolean testTile(int index, int mask) {
        return (GameState.attrs[index] & mask) != 0;
    }

    /**
     * Shifts the map and everything on it, the player included (StageController.shiftScene), by
     * dx, dy. The view never moves
     * further past the map's edges (layer B's right and bottom, above the HUD, and layer A's top)
     * than it already is.
     */
    void moveView(int dx, int dy) {
        if (dx > 0 && GameState.scrollX + dx > 0) {
            dx = Math.max(0, -GameState.scrollX);
        }
        if (dx < 0 && GameState.scrollX + dx < GameState.screenWidth - GameState.mapCols * 16) {
            dx = Math.min(0, GameState.screenWidth - GameState.mapCols * 16 - GameState.scrollX);
        }
        if (dy > 0 && GameState.scrollY + dy > GameState.extraRows * 16) {
            dy = Math.max(0, GameState.extraRows * 16 - GameState.scrollY);
        }
        if (dy < 0 && GameState.scrollY + dy + GameState.mapRows * 16 < GameState.screenHeight - GameState.bottomMargin) {
            dy = Math.min(0, GameState.screenHeight - GameState.bottomMargin - GameState.mapRows * 16 - GameState.scrollY);
        }
        if (dx != 0 || dy != 0) {
            game.stage.shiftScene(dx, dy);
        }
    }
}
