package pritalix;

/**
 * Holds one instance of every game subsystem and links each of them
 * back to a context.
 */
public class GameContext {

    public SeededRandom       random;
    public ImageEffects       effects;
    public Battle             battle;
    public StageController    stage;
    public SaveGame           save;
    public GameScreen         screen;
    public HudRenderer        hud;
    public CommandQueue       queue;
    public GameOverScreen     gameOver;
    public MapScreen          map;
    public BattleHud          battleHud;
    public UnitAnimator       units;
    public BattleAnimator     battleAnimator;
    public SkillAnimation     skillAnimation;
    public SlotController     slotController;
    public ActionSelector     actionSelector;
    public SoundPlayer        soundPlayer;
    public CalendarScreen     calendarScreen;
    public TextRenderer       text;
    public StoryScene         story;
    public TitleScene         title;
    public BattleSystem       battleSystem;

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
        this.random         = new SeededRandom();
        this.effects        = new ImageEffects();
        this.battle         = new Battle();
        this.stage          = new StageController();
        this.save           = new SaveGame();
        this.screen         = new GameScreen();
        this.hud            = new HudRenderer();
        this.queue          = new CommandQueue();
        this.gameOver       = new GameOverScreen();
        this.map            = new MapScreen();
        this.battleHud      = new BattleHud();
        this.units          = new UnitAnimator();
        this.battleAnimator = new BattleAnimator();
        this.skillAnimation = new SkillAnimation();
        this.slotController = new SlotController();
        this.actionSelector = new ActionSelector();
        this.soundPlayer    = new SoundPlayer();
        this.calendarScreen = new CalendarScreen();
        this.text           = new TextRenderer();
        this.story          = new StoryScene();
        this.title          = new TitleScene();
        this.battleSystem   = new BattleSystem();
    }

    /**
     * Passes the given context to the subsystems that keep a
     * back-reference to it.
     *
     * @param ctx the context to register with the subsystems
     */
    public void linkAll(GameContext ctx) {
        // effects (ImageEffects) and soundPlayer (SoundPlayer) are not linked here. Those two
        // subsystems keep no context reference set by this method.
        this.random.setGame(ctx);
        this.battle.setGame(ctx);
        this.stage.setGame(ctx);
        this.save.setGame(ctx);
        this.screen.setGame(ctx);
        this.hud.setGame(ctx);
        this.queue.setGame(ctx);
        this.gameOver.setGame(ctx);
        this.map.setGame(ctx);
        this.battleHud.setGame(ctx);
        this.units.setGame(ctx);
        this.battleAnimator.setGame(ctx);
        this.skillAnimation.setGame(ctx);
        this.slotController.setGame(ctx);
        this.actionSelector.setGame(ctx);
        this.calendarScreen.setGame(ctx);
        this.story.setGame(ctx);
        this.title.setGame(ctx);
        this.battleSystem.setGame(ctx);
    }
}
