package pritalix;

/**
 * Holds one instance of every game subsystem and links each of them
 * back to a context.
 */
public class GameContext {

    public SeededRandom       random;
    public ImageEffects       battle;
    public Battle             counters;
    public StageController    sprites;
    public SaveGame           tally;
    public GameScreen         board;
    public HudRenderer        inventory;
    public CommandQueue       audio;
    public GameOverScreen     input;
    public MapScreen          renderer;
    public BattleHud          camera;
    public UnitAnimator       menu;
    public BattleAnimator     sound;
    public SkillAnimation     actionQueue;
    public SlotController     font;
    public ActionSelector     slots;
    public SoundPlayer        timer;
    public CalendarScreen     cursor;
    public TextRenderer       loader;
    public StoryScene         controller;
    public TitleScene         dialog;
    public BattleSystem       scene;

    public GameContext() {
        // The subsystems are created here, but they are not linked. linkAll must be called
        // afterwards, with the context, before any subsystem uses its back-reference.
        initialize();
    }

    /**
     * Creates one instance of every subsystem and stores it in the
     * corresponding public field.
     */
    public void initialize() {
        // Every call replaces all subsystems with fresh instances, so references obtained earlier
        // no longer point at this context's objects. Call linkAll again after re-initializing.
        this.random      = new SeededRandom();
        this.battle      = new ImageEffects();
        this.counters    = new Battle();
        this.sprites     = new StageController();
        this.tally       = new SaveGame();
        this.board       = new GameScreen();
        this.inventory   = new HudRenderer();
        this.audio       = new CommandQueue();
        this.input       = new GameOverScreen();
        this.renderer    = new MapScreen();
        this.camera      = new BattleHud();
        this.menu        = new UnitAnimator();
        this.sound       = new BattleAnimator();
        this.actionQueue = new SkillAnimation();
        this.font        = new SlotController();
        this.slots       = new ActionSelector();
        this.timer       = new SoundPlayer();
        this.cursor      = new CalendarScreen();
        this.loader      = new TextRenderer();
        this.controller  = new StoryScene();
        this.dialog      = new TitleScene();
        this.scene       = new BattleSystem();
    }

    /**
     * Passes the given context to the subsystems that keep a
     * back-reference to it.
     *
     * @param ctx the context to register with the subsystems
     */
    public void linkAll(GameContext ctx) {
        // battle (ImageEffects) and timer (SoundPlayer) are not linked here. Those two subsystems
        // keep no context reference set by this method.
        this.random.setGame(ctx);
        this.counters.setGame(ctx);
        this.sprites.setGame(ctx);
        this.tally.setGame(ctx);
        this.board.setGame(ctx);
        this.inventory.setGame(ctx);
        this.audio.setGame(ctx);
        this.input.setGame(ctx);
        this.renderer.setGame(ctx);
        this.camera.setGame(ctx);
        this.menu.setGame(ctx);
        this.sound.setGame(ctx);
        this.actionQueue.setGame(ctx);
        this.font.setGame(ctx);
        this.slots.setGame(ctx);
        this.cursor.setGame(ctx);
        this.controller.setGame(ctx);
        this.dialog.setGame(ctx);
        this.scene.setGame(ctx);
    }
}
