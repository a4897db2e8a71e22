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
    public Assets             tally;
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
        this.tally       = new Assets();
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
        this.random.linkAll(ctx);
        this.counters.linkAll(ctx);
        this.sprites.linkAll(ctx);
        this.tally.linkAll(ctx);
        this.board.linkAll(ctx);
        this.inventory.linkAll(ctx);
        this.audio.linkAll(ctx);
        this.input.linkAll(ctx);
        this.renderer.linkAll(ctx);
        this.camera.linkAll(ctx);
        this.menu.linkAll(ctx);
        this.sound.linkAll(ctx);
        this.actionQueue.linkAll(ctx);
        this.font.linkAll(ctx);
        this.slots.linkAll(ctx);
        this.cursor.linkAll(ctx);
        this.controller.linkAll(ctx);
        this.dialog.linkAll(ctx);
        this.scene.linkAll(ctx);
    }
}
