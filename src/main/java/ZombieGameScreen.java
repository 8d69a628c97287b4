/*
 * Drives a canvas-based shooting game through a numeric state held in state (0 loading, 1 title, 2
 * menu, 3 level intro, 4 playing, 5 game over, 6 level result, 7 controls, 8 credits, 9 high
 * scores). startGame loads sounds and images, centres a 176x208 play area and starts a thread.
 * That thread's loop calls handleInput, then repaints and waits, aiming at about 20 ms per pass.
 * Key callbacks only record key state in keyDown and keyLatch, and handleInput reads those flags
 * on the game thread. Timed transitions and the play logic run inside paint, stepped by
 * frameMillis, so the game moves forward only as frames are painted, while menu choices come back
 * through onMenuCommand.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * The canvas is also the Runnable that the game thread executes, so paint, input handling and the
 * loop all share this object's fields.
 */
final class ZombieGameScreen extends Canvas implements CommandListener, Runnable {
  private ZombieBusterMIDlet midlet;
  private Display display;      
  /**
   * Cleared by stopGame. The run loop keeps going only while this still refers to the thread
   * running it, and volatile makes the change visible to that thread.
   */
  private volatile Thread gameThread = null;

  /**
   * lastTime is the start of the previous loop pass and frameMillis is the time since then; every
   * timer in paint adds frameMillis once per frame.
   */
  private long lastTime, frameMillis;
  private Image backBuffer = null;
  
  private int state = 0;
  /**
   * Indexed 0 star, 1 pound, 2 left, 3 right, 4 up, 5 down, 6 fire. keyDown is true while a key is
   * held, and keyLatch becomes true on release and is cleared on the next press, so screens that
   * check keyLatch[6] act when fire is let go.
   */
  public boolean[] keyDown = new boolean[7];
  public boolean[] keyLatch= new boolean[7];
  
  private boolean paused = false;
  /**
   * Edge detector for the pound key, so holding it toggles pause only once per press.
   */
  private boolean pauseKeyHeld = false;
  
  /**
   * The order must match the indices handled in onMenuCommand, which rewrites entry 2 when sound
   * is toggled.
   */
  private String[] menuItems = {
    Strings.getString(Strings.STR_RESUME),
    Strings.getString(Strings.STR_NEW_GAME),
    Strings.getString(Strings.STR_SOUND_ON),
    Strings.getString(Strings.STR_HIGH_SCORES),
    Strings.getString(Strings.STR_GAME_CONTROLS),
    Strings.getString(Strings.STR_HOW_TO_PLAY),
    Strings.getString(Strings.STR_CREDITS),
    Strings.getString(Strings.STR_QUIT)
  };
  
  public Image titleImage; 
  public Image menuBkgImage; 
  public Image doorsImage; 
  public Image bulletsIcon;
  public Image deadFriendIcon; 
  public Image scoreIcon; 
  public Image zombieIcon; 
  public Image playersImage; 
  public Image targetsImage; 
  public Image warningImage;  
  
  private LoopScreen doors;  
  private TitleScreen targets; 
  private MessageScreen players; 
  private FlashSprite warning; 
      
  private Font smallFont, boldFont, titleFont;
  
  private Random random;
  private OptionMenu menu;
  private NameEntryForm nameForm; 
  private HighScores highScores;

  private long stageTimer = 0;
  private long winTimer = 0;
  private long failTimer = 0;
  private long blinkTimer = 0;
  private boolean blinkOn = true;  
  private int creditsY;
  
  private boolean winFlag = false;
  
  /**
   * Starts as the 176x208 design area and is shifted by offsetX and offsetY in loadAssets.
   */
  public Bounds playfield = new Bounds(0, 0, 176, 208);  
  /**
   * Holds the state saved when star opens the menu during a level; menu command 0 returns to it.
   */
  public int lastState = 0;
  public int score;

  private int level;
  /**
   * Per-key held flags for play: 0 left, 1 right, 2 up, 3 down, 4 fire. Only the fire flag gates
   * an action, so each fire press shoots once.
   */
  private boolean[] playKeyHeld = new boolean[5];
  /**
   * Top-left corner of the centred 176x208 area; sprite and HUD positions are placed relative to
   * it.
   */
  private int offsetX = 0;
  private int offsetY = 0;
  /**
   * True from startLevel until game over or the final credits; showMenu copies it into the menu's
   * zeroBased flag.
   */
  private boolean levelActive = false;
  private boolean soundOn = true;
  
  public Player gameOverSound = null;
  public Player winSound = null;
  public Player shootSound = null;
  public Player zombieSound = null;
    public Player scream01Sound = null;
    public Player scream02Sound = null;

  private int ammo = 0;
  private int timeLeft = 0;
  private int killCount = 0;
  private boolean targetPicked =  false;
  private int ambientTimer;
  
  /**
   * One row per level, read as levelTable[level - 1], so levels run from 1 to 20. The columns are
   * starting ammo, starting timeLeft, door column, and milliseconds of door pause per remaining
   * ammo. Level 1 gives 10 * 220 = 2200 ms. Level 2 already gives 15 * 210 = 3150, which the 3000
   * ms cap cuts down, as it does for every later level.
   */
  private int[][] levelTable = {
    {10, 15, 0, 220},
    {15, 20, 0, 210},
    {20, 25, 0, 200},
    {25, 30, 0, 190},    
    
    {35, 39, 0, 180},
    {40, 44, 0, 170},
    {45, 49, 0, 160},
    {50, 54, 0, 150},    
    
    {55, 58, 0, 140},
    {60, 63, 0, 130},
    {65, 68, 0, 120},
    {70, 73, 0, 110},    
    
    {75, 77, 1, 100},
    {80, 82, 1, 90},
    {85, 87, 1, 80},
    {90, 92, 1, 70},    
    
    {95, 96, 1, 60},
    {100, 101, 1, 50},
    {105, 106, 1, 40},
    {110, 110, 1, 30},    
  };    

  /**  Konstruktor. Menyimpan referensi dari midlet yang membuat objek ini.
  * @param midlet midlet pembuat
  * @param display display midlet    
  **/
  public ZombieGameScreen(ZombieBusterMIDlet midlet, Display display) {    

    // Full-screen mode is requested only when the canvas is at most 180 pixels tall; taller
    // screens keep the normal layout.
    if (getHeight() <= 180) {
      setFullScreenMode(true);
    }
    
    this.smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    repaint();
    
    this.boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    this.titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    
    this.midlet = midlet;
    this.display = display;
    // Stays zero until the loop measures its first pass, so timers read in paint before then
    // advance by nothing.
    this.frameMillis = 0;
    random = new Random();
  }
  
  /**
   * Inisialisasi sprite
   */
  private void initSprites() {            
    // Needs the images and offsets set up in loadAssets, which is why loadAssets calls this only
    // after both are ready.
    doors = new LoopScreen(this, doorsImage);
    doors.setPosition(offsetX, offsetY);
    
    targets = new TitleScreen(this, targetsImage);
    targets.setPosition(offsetX, offsetY);
    
    players = new MessageScreen(this, playersImage);
    players.setPosition(offsetX, offsetY);
    
    warning = new FlashSprite(this, warningImage);
    // Centres the warning cell inside the 176x208 area, not on the whole screen.
    warning.setPosition(offsetX + (176 - warning.getCellWidth()) / 2,
                        offsetY + (208 - warning.getCellHeight()) / 2 );
  }
  
  /**
   *  Inisialisasi
   **/
  private void loadAssets()
  {
    // sound
    soundOn = true;
    // A sound that fails to load is left null, and playSound skips nulls, so missing audio just
    // stays silent.
    gameOverSound = loadSound("/gameover.wav", "audio/x-wav");
    winSound = loadSound("/win.wav", "audio/x-wav");
    shootSound = loadSound("/shoot.wav", "audio/x-wav");
    zombieSound = loadSound("/zombie.wav", "audio/x-wav");
    scream01Sound = loadSound("/scream01.wav", "audio/x-wav");
    scream02Sound = loadSound("/scream02.wav", "audio/x-wav");    
    
    // image
    titleImage = ZombieBusterMIDlet.loadImage("title");
    menuBkgImage = ZombieBusterMIDlet.loadImage("menu_bkg");
    doorsImage = ZombieBusterMIDlet.loadImage("doors");
    
    bulletsIcon = ZombieBusterMIDlet.loadImage("icon_bullets");
    deadFriendIcon = ZombieBusterMIDlet.loadImage("icon_dead_friend");
    scoreIcon = ZombieBusterMIDlet.loadImage("icon_score");
    zombieIcon = ZombieBusterMIDlet.loadImage("icon_zombie");
    
    playersImage = ZombieBusterMIDlet.loadImage("players");
    targetsImage = ZombieBusterMIDlet.loadImage("targets");
    warningImage = ZombieBusterMIDlet.loadImage("warning");
        
    // Filled black once here; drawBackBuffer copies it each frame as the base layer for the
    // non-play screens.
    createBackBuffer(getWidth(), getHeight());
    
    // Centres the 176x208 area. A 240x320 screen gives offsetX 32 and offsetY 56, while a smaller
    // screen gives negative offsets and clips the edges.
    offsetX = (getWidth() - 176) / 2;
    offsetY = (getHeight() - 208) / 2;    
    
    playfield.left += offsetX;
    playfield.top += offsetY;
    playfield.right += offsetX;
    playfield.bottom += offsetY;
    
    initSprites();
    
    // list menu
    this.menu = new OptionMenu(menuItems, menuItems.length, new Bounds(0, 0, getWidth(), getHeight()), this.smallFont);    
    
    this.nameForm = new NameEntryForm(display, this);
    this.highScores = new HighScores(nameForm, getWidth(), getHeight(), this.smallFont);
    
    for (int i = 0; i < 5; i++) {
        playKeyHeld[i] = false;
    }
  }
  
  private void createBackBuffer(int width, int height) {    
    backBuffer = Image.createImage(width, height);
    Graphics g  = backBuffer.getGraphics();

    // background
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, width, height);
  }  
  
  /**
  * Untuk memulai permainan
  * Memanggil loadAssets() dan membuat thread baru
  */  
  public final synchronized void startGame()
  {
    // Runs on the caller's thread before the game thread exists, so assets and offsets are ready
    // before the first frame.
    this.loadAssets();
    this.gameThread = new Thread(this);
    // Seeding lastTime here makes the first frameMillis the time until the loop's first pass
    // rather than the time since the epoch.
    this.lastTime = System.currentTimeMillis();
    this.gameThread.start();
  }  

  /**
  *  Untuk menghentikan loop game
  */
  public final synchronized void stopGame()
  {    
    gameThread = null;
  }  

  /*
   * Loop utama game.
   */
  public final void run()
  {
    final long timerInterval = 20;  //Ekuivalen 50 fps
    Thread myThread = Thread.currentThread();
    
    // Menampilkan tampilan awal
    this.showStartScreen();
    
    try {      
      // The loop exits when stopGame clears gameThread or when the quit flag is set. An
      // interrupted wait leaves through the catch without calling quit.
      while (myThread == gameThread){

        // Setting midlet.quitRequested (the exit menu item, command 7) also ends the loop, which
        // then falls through to midlet.quit() below.
        if (myThread == null || this.midlet.quitRequested)
        { break; }
          
        long time = System.currentTimeMillis();
        // frameMillis spans the whole previous pass, including its wait. A value of zero means the
        // clock has not ticked, so the pass is skipped without moving lastTime.
        frameMillis = time - lastTime;
        
        if (frameMillis == 0)
        {
          continue;
        }
        
        lastTime = time;
        
        //Memproses input dari keypad 
        this.handleInput();
        
        //Repaint canvas dan flush hasil ke screen
        this.repaint(0, 0, getWidth(), getHeight());
        // Forces paint to run now, on this thread, so the input handled above and the state logic
        // inside paint run in a fixed order on each pass.
        this.serviceRepaints();
        
        //Delay untuk sinkronisasi dengan frame rate
        if (frameMillis < timerInterval)
        {
          // Because the wait is on this object, a notify on the canvas can end it early. If a pass
          // measures 8 ms, the thread waits 12 ms; at 20 ms or more it only yields.
          synchronized(this) { 
            this.wait(timerInterval - frameMillis); 
          }
        }	
        else if (myThread != null)
        {
          Thread.yield();
        }		
      }
      
      if (this.midlet != null)
      {
        // Reached when the loop ends normally, including after the exit menu item.
        this.midlet.quit();
      }
    } catch (InterruptedException ie) {
        //Do nothing
    }
  }  
  
  private void drawBackBuffer(Graphics g){
    // Before loadAssets creates the buffer, the screen is cleared to black instead.
    if (backBuffer == null) {
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, getWidth(), getHeight());
    } else {
      g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
  }

  /**
   * Besides drawing, several states run their timers and transitions here, and state 4 runs the
   * play logic through drawPlayfield.
   */
  public final void paint(Graphics g){
    switch (this.state) {
      case 0: // startup
        drawBackBuffer(g);
        drawCenteredText(g, Strings.getString(Strings.STR_LOADING), this.smallFont);
        break;
      case 1: // title
        drawBackBuffer(g);
        drawTitle(g);
        break;
      case 2: // menu
        drawBackBuffer(g);
        drawBackground(g);
        menu.paint(g);
        break;
      case 3: // stage screen
        drawBackBuffer(g);
        drawBackground(g);
        drawCenteredText(g, Strings.getString(Strings.STR_LEVEL) + " " + this.level, this.boldFont);
          
        // After 3000 ms of painted frames, the level title gives way to play.
        this.stageTimer += frameMillis;
        if (stageTimer > 3000) {
          stageTimer = 0;         
          startPlaying();
        }
        break;
      case 4: // playing game
        drawPlayfield(g);
        break;
      case 5: // game over
        drawPlayfield(g);         
        
        // Pausing on this screen freezes failTimer, so the delay picks up where it stopped.
        if (!paused) {            
            drawCenteredText(g, Strings.getString(Strings.STR_GAME_OVER), this.titleFont);        
            this.failTimer += frameMillis;
            if (failTimer > 3000) {
                this.failTimer = 0;
                // Which screen follows game over depends on whether highScores.indexOfName()
                // returns something other than -1.
                if (highScores.indexOfName() != -1) {
                    showHighScores();
                } else {
                    showMenu();
                }            
            }
        }                       
        break;
      case 6: // level success
        drawPlayfield(g);
        if (!paused) {
            // Level 20 is the last row of levelTable, so it ends in the credits instead of another
            // level.
            if (this.level == 20) {
                drawCenteredText(g, Strings.getString(Strings.STR_YOU_WIN), this.titleFont);
            } else {
                drawCenteredText(g, Strings.getString(Strings.STR_LEVEL_COMPLETED), this.titleFont);
            }                
            
            this.winTimer += frameMillis;
            if (winTimer > 3000) {
                this.winTimer = 0;            

                if (this.level == 20) {
                    levelActive = false;
                    showCredits();
                } else {
                    startLevel(this.level + 1);
                }            
            }
        }        
        break;
      case 7: // help
        drawBackBuffer(g);
        drawBackground(g);
        drawHelp(g);
        break;
      case 8: // credits
        drawBackBuffer(g);
        drawBackground(g);
        drawCredits(g);        
        drawLetterbox(g);
        break;
      case 9: // high scores
        drawBackBuffer(g);
        drawBackground(g);
        highScores.paint(g);
        break;
    }
  }

  private void showStartScreen(){    
    this.blinkTimer = 0;
    this.blinkOn = true;
    // Clearing the latch ignores any fire release from before this screen, so leaving the title
    // needs a fresh press and release.
    keyLatch[6] = false;
    state = 1;
    playSound(this.winSound);
  }         
  
  private void showHelp(){
    state = 7;
  }   
     
  private void showHighScores(){
    // Clears any stale release of the fire key so the table waits for a new press.
    keyLatch[6] = false;
    state = 9;
  }
  
  /**
   * Centres the title image on the whole screen and blinks the prompt, toggling it every 500 ms of
   * painted time.
   */
  private void drawTitle(Graphics g){
    int x = (getWidth() - this.titleImage.getWidth()) / 2;
    int y = (getHeight() - this.titleImage.getHeight()) / 2;    
    
    g.drawImage(titleImage, x, y, Graphics.TOP | Graphics.LEFT);
    if (this.blinkOn) {
      drawCenteredShadowText(g, Strings.getString(Strings.STR_PRESS_FIRE), this.smallFont, getWidth() / 2, 168 + this.offsetY);
    }
    
    this.blinkTimer += this.frameMillis;
    if (this.blinkTimer > 500){
      this.blinkOn = !this.blinkOn;
      this.blinkTimer = 0;
    }
  }
  
  /**
   * Shares blinkTimer and blinkOn with the title, which is why pausing resets both so the text
   * starts out visible.
   */
  private void drawBlinkingText(Graphics g, String message, Font font){
    if (this.blinkOn) {
      drawCenteredText(g, message, font);
    }
    
    this.blinkTimer += this.frameMillis;
    if (this.blinkTimer > 500){
      this.blinkOn = !this.blinkOn;
      this.blinkTimer = 0;
    }
  }
  
  /**
   * Draws a dark copy, then a light copy offset by one pixel down and right, giving a drop shadow.
   */
  private static void drawShadowText(Graphics g, String s, Font f, int x, int y){
    g.setFont(f);
    
    g.setColor(0x404040);
    g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    
    g.setColor(0xc8c8c8);
    g.drawString(s, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
  }
  
  /**
   * Here x is the right edge: the text is shifted left by its own width.
   */
  private static void drawRightAlignedShadowText(Graphics g, String s, Font f, int x, int y){
    int dx = x - f.stringWidth(s);
    g.setFont(f);
    
    g.setColor(0x404040);
    g.drawString(s, dx, y, Graphics.TOP | Graphics.LEFT);
    
    g.setColor(0xc8c8c8);
    g.drawString(s, dx + 1, y + 1, Graphics.TOP | Graphics.LEFT);
  }
  
  /**
   * Here (x, y) is the centre of the text, not its top-left corner.
   */
  private static void drawCenteredShadowText(Graphics g, String s, Font f, int x, int y){
    int dx = x - (f.stringWidth(s) / 2);
    int dy = y - (f.getHeight() / 2);
    
    g.setFont(f);
    
    g.setColor(0x404040);
    g.drawString(s, dx, dy, Graphics.TOP | Graphics.LEFT);
    
    g.setColor(0xc8c8c8);
    g.drawString(s, dx + 1, dy + 1, Graphics.TOP | Graphics.LEFT);    
  }
  
  /**
   * Uses the same two-pass shadow as drawShadowText, with the position worked out to centre the
   * text on the canvas.
   */
  private void drawCenteredText(Graphics g, String message, Font font){
    int x = (getWidth() - font.stringWidth(message)) / 2;
    int y = (getHeight() - font.getHeight()) / 2;
    
    g.setFont(font);
    g.setColor(0x404040);
    g.drawString(message, x, y, Graphics.TOP | Graphics.LEFT);
    
    g.setColor(0xc8c8c8);
    g.drawString(message, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
  }

  /**
   * Draws one frame of the scrolling credits, starting at creditsY. Each call moves the block up
   * one pixel, so the scroll speed follows the frame rate.
   */
  private void drawCredits(Graphics g){    
    String[] creditLines = {
      "Zombie Buster", "Version 1.0", "",
      "Design & Programming", "Alex Morgan", "",
      "Arts", "Sam Carter", "",
      "Thanks to", "Robin & Casey T."
    };
    
    int lineGap = 3;
    int numLines = creditLines.length;
    int x, y;
    // Total height of the block. With a 12-pixel font, 11 lines give 12 * 11 + 3 * 10 = 162.
    int bawahKe = (this.smallFont.getHeight() * numLines) + (lineGap * (numLines - 1));
    
    g.setFont(this.smallFont);
    
    y = creditsY;
    for (int i = 0; i < numLines; i++){
      x = (getWidth() - this.smallFont.stringWidth(creditLines[i])) / 2;
      
      g.setColor(0x404040);
      g.drawString(creditLines[i], x, y, Graphics.TOP | Graphics.LEFT);
      
      g.setColor(255, 255, 255);
      g.drawString(creditLines[i], x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
      
      y += this.smallFont.getHeight() + lineGap;
    }
    
    this.creditsY--;    
    // Once the last line has scrolled above the top, the block restarts just below the bottom
    // edge.
    if (this.creditsY <= -bawahKe){
      this.creditsY = getHeight();
    }
  }
  
  private void drawHelp(Graphics g){    
    String title = Strings.getString(Strings.STR_CONTROLS);
    String[] helpText = {
        Strings.getString(Strings.STR_KEYS), "2", "8", "4", "6", "5", "*", "#"
    };
    
    String[] detailText = {
        Strings.getString(Strings.STR_ACTIONS), 
        Strings.getString(Strings.STR_MOVE_UP),
        Strings.getString(Strings.STR_MOVE_DOWN),
        Strings.getString(Strings.STR_MOVE_LEFT), 
        Strings.getString(Strings.STR_MOVE_RIGHT), 
        Strings.getString(Strings.STR_SELECT_FIRE), 
        Strings.getString(Strings.STR_MENU), 
        Strings.getString(Strings.STR_PAUSE)
    };
    
    int lineGap = 1;
    int leftX, actionX, y;
    // Offset from the title to the first row: two font heights plus one pixel.
    int bawahKe = this.smallFont.getHeight() + this.smallFont.getHeight() + 1;
    
    // Block height is the title plus a gap, then one line each for the help rows, used to centre
    // the help vertically.
    int blockHeight = bawahKe + (this.smallFont.getHeight() + lineGap) * helpText.length;
    y = (getHeight() - blockHeight) / 2;
    
    g.setFont(this.smallFont);
    
    leftX = (getWidth() - this.smallFont.stringWidth(title)) / 2;

    g.setColor(0x808080);
    g.drawString(title, leftX, y, Graphics.TOP | Graphics.LEFT);
    
    g.setColor(255, 255, 255);
    g.drawString(title, leftX + 1, y + 1, Graphics.TOP | Graphics.LEFT);
    
    y += bawahKe;
    // Both columns are placed using the width of the header key plus three spaces plus
    // detailText[5]. The table is centred on that row, and every action text starts at actionX.
    leftX = (getWidth() - 
        this.smallFont.stringWidth(helpText[0] + "   " + detailText[5])) / 2;
    actionX = leftX + this.smallFont.stringWidth(helpText[0] + "   ");
    
    for (int i = 0; i < helpText.length; i++){
      g.setColor(0x808080);
      g.drawString(helpText[i], leftX, y, Graphics.TOP | Graphics.LEFT);
      
      g.setColor(255, 255, 255);
      g.drawString(helpText[i], leftX + 1, y + 1 , Graphics.TOP | Graphics.LEFT);
      
      g.setColor(0x808080);
      g.drawString(detailText[i], actionX, y, Graphics.TOP | Graphics.LEFT);
      
      g.setColor(255, 255, 255);
      g.drawString(detailText[i], actionX + 1, y + 1 , Graphics.TOP | Graphics.LEFT);      

      y += this.smallFont.getHeight() + lineGap;
    }
  }

    /**
     * Start a level
     */
  private void startLevel(int levelNum){
    // levelNum must be 1 to 20 to index levelTable. Score resets only at level 1, so it carries
    // over between levels. The method ends in state 3, where paint shows the level title before
    // play begins.
    this.level = levelNum;
    paused = false;
    levelActive = true;
    
    if (this.level == 1) {
        score = 0;
    }
    this.winFlag = false;
    
    this.stageTimer = 0;
    this.targetPicked = false;    
    this.ambientTimer = 0;
    
    // reset
    doors.restart();
    targets.restart();
    players.reset();        
        
    ammo = levelTable[this.level - 1][0];
    timeLeft = levelTable[this.level - 1][1];
    doors.setColumn(levelTable[this.level - 1][2]);
    
    // pause jangka waktu kemunculan pintu
    int pauseDuration = ammo * levelTable[this.level - 1][3];    
    // For example, level 3 gives 20 * 200 = 4000, which is cut to 3000.
    if (pauseDuration > 3000) pauseDuration = 3000;
    doors.setPauseDuration(pauseDuration);
  
    killCount = 0;
  
    state = 3;
  }        
  
  private void startPlaying(){
    state = 4;
  }
  
  /**
   * Called from drawPlayfield on each frame the door is not advanced. After 3000 ms, and only when
   * players.isRunning() is false, it plays a random sound and restarts the count. Otherwise the
   * count keeps growing, so a sound plays as soon as that condition clears.
   */
  private void tickAmbientSound() {
    ambientTimer += this.frameMillis;
    
    if (ambientTimer >= 3000 && !players.isRunning()) {
        ambientTimer = 0;
        
        // Of the five outcomes, 0 and 1 each pick a scream and 2 to 4 pick the zombie sound.
        int index = randomInt(5);
        if (index == 0) {
            playSound(this.scream01Sound);
        } else if (index == 1) {
            playSound(this.scream02Sound);
        } else {
            playSound(this.zombieSound);
        }            
    }
  }
  
  /**
   * update game state ketika user menekan fire key
   */
  private void shoot(){
    // While the warning is showing, shots are ignored entirely, including the timer and the sound.
    if (!this.warning.isVisible()) {
        
        players.armTimer();
        
        // timeLeft drops by one per shot whether or not anything is hit, and stops at zero;
        // drawPlayfield ends the game when it reaches zero.
        if (timeLeft > 0) {
            timeLeft--;
        }

        // A hit needs the door in its advanced position and a visible target. Hiding the target
        // afterwards means each target scores at most once.
        if (doors.isAdvanced() && targets.isVisible()) {        
            score += targets.getPhase();

            // Hitting an intro target counts toward the three that end the game; the first two
            // also start the warning flash, and the third clamps at 3 without it. Any other target
            // uses up one ammo, and reaching zero ammo is what completes the level.
            if (targets.isIntro()) {                
                killCount++;
                if (killCount >= 3) {
                    killCount = 3;
                } else {
                    warning.startFlash();
                }
            } else {
                if (ammo > 0) {
                    ammo--;
                }    
            }        
            targets.setVisible(false);
        }  
        
        playSound(this.shootSound);
    }
  }
  
  /**
   * Get random value (use this method to avoid negative result after modulus operation)
   * @param bound bound
   * @return random result
   */
  private int randomInt(int bound) {
    // For example, if nextInt gives -7, abs makes it 7, and 7 % 5 = 2.
    return Math.abs(random.nextInt()) % bound;
  }
  
  /**
   * Submits and saves the score before switching to state 5.
   */
  private void showGameOver(){    
    levelActive = false;
    this.highScores.submitScore(score);
    this.highScores.saveEntries();
    
    this.failTimer = 0;
    // Resetting lastTime mid-frame makes the next frameMillis count from here, so the 3000 ms
    // game-over delay starts now.
    this.lastTime = System.currentTimeMillis();
    state = 5;
    playSound(this.gameOverSound);
  }
  
  private void showCredits(){
    creditsY = getHeight();
    keyLatch[6] = false;
    state = 8;
  }

  /**
   * Only the final level submits the score and sets winFlag, which the credits check later before
   * showing the high scores.
   */
  private void showLevelResult(){
    if (this.level == 20) {
        winFlag = true;
        this.highScores.submitScore(score);
        this.highScores.saveEntries();
        playSound(this.winSound);
    }

    this.winTimer = 0;
    // As in showGameOver, the next frameMillis counts from here, so the 3000 ms result delay
    // starts now.
    this.lastTime = System.currentTimeMillis();
    state = 6;    
  }
  
  /**
   * Runs once per loop pass, before painting. Screens 1, 7, 8 and 9 react to a fire release, the
   * menu passes input to OptionMenu, and every other state shares the star and pound handling
   * below.
   */
  private void handleInput(){    
    if (state == 1) { // title
        if (keyLatch[6])
        {
          keyLatch[6] = false;
          // Fire on the title switches the display to the name entry form, while this canvas stays
          // in state 1.
          this.display.setCurrent(this.nameForm);          
        }        
    } else if (state == 9) { // high scores        
        if (keyLatch[6])
        {
          keyLatch[6] = false;
          showMenu();
        }
    } else if (state == 7) { // help        
        if (keyLatch[6])
        {
          keyLatch[6] = false;          
          showMenu();
        }
    }  else if (state == 8) { // credits        
        if (keyLatch[6])
        {
          keyLatch[6] = false;
          
          // After a win, the credits lead to the high-score table if highScores.indexOfName() is
          // not -1.
          if (winFlag && this.highScores.indexOfName() != -1) {
              showHighScores();
          } else {
              showMenu();
          }            
        }
    }  else if (state == 2) { // menu
        this.menu.handleInput(this);
    } else {  // other state        
        // even if the game is paused you can still show the menu        
        if (keyDown[0]) { // go to menu (*)            
            // Star opens the menu as soon as it is down. lastState is saved first so that menu
            // command 0 can return here.
            lastState = state;
            showMenu();
        }       

        if (keyDown[1]) { // toggle pause (#)
            if (!pauseKeyHeld) {
                pauseKeyHeld = true;
                paused = !paused;
                if (paused) {
                    // blink immediately
                    this.blinkTimer = 0;
                    this.blinkOn = true;
                }
            }
        } else {
            pauseKeyHeld = false;
        }
        
        // Movement and fire are read only in state 4 and only while not paused.
        updateKeyStates();
    }
  }
    
  private void updateKeyStates() {
    if (state == 4) {
        if (!paused) {         
            if (keyDown[2]) { // left (4)
                if (!playKeyHeld[0]) {
                    playKeyHeld[0] = true;
                }                
            } else {                
                playKeyHeld[0] = false;
            }
            
            if (keyDown[3]) { // right (6)
                if (!playKeyHeld[1]) {
                    playKeyHeld[1] = true;
                }                
            } else {                
                playKeyHeld[1] = false;
            }
            
            if (keyDown[4]) { // up (2)
                if (!playKeyHeld[2]) {
                    playKeyHeld[2] = true;
                }                
            } else {                
                playKeyHeld[2] = false;
            }
            
            if (keyDown[5]) { // down (8)
                if (!playKeyHeld[3]) {
                    playKeyHeld[3] = true;
                }                
            } else {                
                playKeyHeld[3] = false;
            }
            
            // Shoots on the press edge: playKeyHeld[4] blocks further shots until fire is
            // released.
            if (keyDown[6]) { // fire (5)
                if (!playKeyHeld[4]) {
                    shoot();
                    playKeyHeld[4] = true;
                }
            } else {
                playKeyHeld[4] = false;
            }
        }
    }    
  }
  
  /**
   * Blacks out everything outside the 176x208 area, and only when the screen is larger in some
   * direction. The credits draw it on top as well, so the scrolling text is cut at the area's
   * edges.
   */
  private void drawLetterbox(Graphics g){
    if (getWidth() > 176 || getHeight() > 208){
      int right = this.offsetX + 176;
      int bottom = this.offsetY + 208;

      g.setColor(0, 0, 0);
      
      g.fillRect(0, 0, offsetX, getHeight());
      g.fillRect(right, 0, getWidth(), getHeight());
      g.fillRect(offsetX, 0, right, offsetY);
      
      g.fillRect(offsetX, bottom, right, getHeight());
    }
  }  

  /**
   * Runs the play logic and draws the play area and HUD. The logic runs only in state 4 when not
   * paused; states 5 and 6 just redraw the last scene under their text.
   */
  private synchronized void drawPlayfield(Graphics g){    
      if (state == 4) {
        if (!paused)  {
           // Win is checked before loss. Once ammo is zero, the level completes when the door is
           // back at its start, even if timeLeft or killCount have also hit their limits; until
           // then neither ending is taken.
           if (ammo <= 0) {                  
              if (doors.isAtStart()) {
                 showLevelResult();
              }
          } else if (timeLeft <= 0 || killCount >= 3) {
               showGameOver();
          }
        } 
        
        // Targets and doors stand still while the warning is visible, while players keep updating.
        if (!paused)  {           
            // warning isn't shown
            if (!warning.isVisible()) {
                targets.update(frameMillis);  
                doors.update(frameMillis);
            }            
            
            players.update(frameMillis);            
                       
            // Each time the door leaves the advanced position, the next pass picks a random target
            // frame and shows it once; targetPicked stops repeats until the door advances again.
            if (doors.isAdvanced()) {
              targetPicked = false;
            } else {
                if (!targetPicked) {
                    targetPicked = true;
                      
                    // randomInt keeps the column between 0 and getColumns() - 1.
                    int index = randomInt(targets.getColumns());
                    
                    targets.setColumn(index);
                    targets.setVisible(true);
                    
                    // recalculate the door pause while ammo remains
                    if (ammo > 0) {
                      // Uses the current ammo, so the pause shortens as ammo is spent: level 1
                      // with 5 ammo left gives 5 * 220 = 1100 ms.
                      int pauseDuration = ammo * levelTable[this.level - 1][3];    
                      if (pauseDuration > 3000) pauseDuration = 3000;
                      doors.setPauseDuration(pauseDuration);
                    }
                }
                
                if (!warning.isVisible()) {
                    tickAmbientSound();
                }
            }                      
        }
    }
    targets.paint(g);
    // When no target is visible, the play area is painted black over the target layer before the
    // doors and players are drawn.
    if (!targets.isVisible()) {
        fillScreen(g, 0, 0, 0);
    }
    
    // pintu
    doors.paint(g);
    
    // player
    players.paint(g);  
    
    g.drawImage(scoreIcon, offsetX + 2, offsetY + 2, Graphics.TOP | Graphics.LEFT);    
    // Shows the score against highScores.topScore(), as score/top.
    drawShadowText(g, String.valueOf(score) + "/" + String.valueOf(highScores.topScore()), this.smallFont, offsetX + 22, offsetY + 2);    
    
    g.drawImage(zombieIcon, offsetX + 128, offsetY + 2, Graphics.TOP | Graphics.LEFT);    
    drawRightAlignedShadowText(g, String.valueOf(ammo), this.smallFont, offsetX + 174, offsetY + 2);    
    
    g.drawImage(this.deadFriendIcon, offsetX + 2, offsetY + 186, Graphics.TOP | Graphics.LEFT);    
    drawShadowText(g, String.valueOf(killCount), this.smallFont, offsetX + 22, offsetY + 188); 
         
    g.drawImage(this.bulletsIcon, offsetX + 122, offsetY + 186, Graphics.TOP | Graphics.LEFT);    
    drawRightAlignedShadowText(g, String.valueOf(timeLeft), this.smallFont, offsetX + 174, offsetY + 188);    
    
    // The warning advances only during unpaused play, so its flash holds still on pause and on the
    // end screens.
    if (state == 4 && !paused) {
      warning.update(frameMillis);
    }
    
    warning.paint(g);
    
    if (paused) { // paused
        drawBlinkingText(g, Strings.getString(Strings.STR_PAUSED), this.boldFont);
    }    
    drawLetterbox(g);
  }
        
  /**
   * Clears the fire latch before entering state 2, so a release from the previous screen is not
   * seen as a new one.
   */
  public final void showMenu(){
    this.menu.zeroBased = this.levelActive;
    this.menu.resetSelection();
    keyLatch[6] = false;
    state = 2;    
  }
  
  /**
   * Indices follow menuItems: 0 resume, 1 new game, 2 sound, 3 high scores, 4 controls, 5 alert, 6
   * credits and 7 quit.
   */
  public final void onMenuCommand(int commandIndex) {
        switch (commandIndex) {
            case 0: // back to previous state
                // Returns to the state saved when star was pressed; pause is left as it was.
                state = this.lastState;                
                break;
            case 1: // new game
                startLevel(1);
                break;
            case 2: // sound on/off
                soundOn = !soundOn;
                if (soundOn) {
                    // Only the label text in menuItems changes here, and soundOn alone controls
                    // whether playSound plays anything.
                    menuItems[2] = Strings.getString(Strings.STR_SOUND_ON);
                } else {
                    menuItems[2] = Strings.getString(Strings.STR_SOUND_OFF);
                }
                break;
            case 3: // highscores
                showHighScores();
                break;
            case 4: // help
                showHelp();
                break;
            case 5: // show alert
                AlertUtil.showAlert(this.display);
                break;
            case 6: // credits
                showCredits();
                break;                
            case 7: // exit
                midlet.quitRequested = true;
                break;
        }
  }

  public final void commandAction(Command command, Displayable displayable){
  }  
  
  /**
   * Game actions are first mapped onto numeric key codes, so the arrow keys and 2, 4, 6, 8 and 5
   * share the same slots. Star and pound are matched on the raw key instead.
   */
  public final void keyPressed(int key) {
    int keyCode = 0;
    switch (getGameAction(key)) {
       case 0:
            // no game action: use the raw key code
            keyCode = key;
            break;
       case UP:
            keyCode = Canvas.KEY_NUM2;
            break;
       case DOWN:
            keyCode = Canvas.KEY_NUM8;
            break;
       case LEFT:
           keyCode = Canvas.KEY_NUM4;
           break;
       case RIGHT:
           keyCode = Canvas.KEY_NUM6;
           break;
       case FIRE:
           keyCode = Canvas.KEY_NUM5;
           break;
    }
    
    switch (keyCode) { 
       case Canvas.KEY_NUM2:              
          keyDown[4] = true;
          keyLatch[4] = false;
          break;     
       case Canvas.KEY_NUM4:
          keyDown[2] = true;
          keyLatch[2] = false;
          break;           
       case Canvas.KEY_NUM5:
          keyDown[6] = true;
          // A press clears the latch; only the release that follows sets it again.
          keyLatch[6] = false;          
          break;
       case Canvas.KEY_NUM6:
          keyDown[3] = true;
          keyLatch[3] = false;
          break;            
       case Canvas.KEY_NUM8:
          keyDown[5] = true;
          keyLatch[5] = false;
          break;
    }
    
    switch (key){
       case Canvas.KEY_STAR:
          keyDown[0] = true;          
          keyLatch[0] = false;
          break;
       case Canvas.KEY_POUND:
          keyDown[1] = true;          
          keyLatch[1] = false;
          break;
       default:
          return;
    }        
  }
  
  /**
   * Mirrors keyPressed: it clears the held flag and sets the latch that screens check for fire.
   */
  public final void keyReleased(int key) {
    int keyCode = 0;
    switch (getGameAction(key)) {
       case 0:
            // no game action: use the raw key code
            keyCode = key;
            break;
       case UP:
            keyCode = Canvas.KEY_NUM2;
            break;
       case DOWN:
            keyCode = Canvas.KEY_NUM8;
            break;
       case LEFT:
           keyCode = Canvas.KEY_NUM4;
           break;
       case RIGHT:
           keyCode = Canvas.KEY_NUM6;
           break;
       case FIRE:
           keyCode = Canvas.KEY_NUM5;
           break;
    }
    
    switch (keyCode) { 
       case Canvas.KEY_NUM2:
          keyDown[4] = false;          
          keyLatch[4] = true;
          break;     
       case Canvas.KEY_NUM4:
          keyDown[2] = false;
          keyLatch[2] = true;
          break;           
       case Canvas.KEY_NUM5:
          keyDown[6] = false;          
          keyLatch[6] = true;
          break;
       case Canvas.KEY_NUM6:
          keyDown[3] = false;          
          keyLatch[3] = true;
          break;            
       case Canvas.KEY_NUM8:
          keyDown[5] = false;          
          keyLatch[5] = true;
          break;
    }
    
    switch (key){
       case Canvas.KEY_STAR:
          keyDown[0] = false;          
          keyLatch[0] = true;
          break;
       case Canvas.KEY_POUND:
          keyDown[1] = false;          
          keyLatch[1] = true;
          break;
    }     
  }
    
  /**
   * Fills only the 176x208 area at the offsets, leaving the letterbox margins untouched.
   */
  private void fillScreen(Graphics g, int r, int gr, int b){
    g.setColor(r, gr, b);
    g.fillRect(offsetX, offsetY, 176, 208);
  }
    
  private void drawBackground(Graphics g){
    g.drawImage(menuBkgImage, offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
  }  
  
  private Player loadSound(String wav, String type){    
    Player player = null;
    
    try { 
      // prefetch readies the player before its first use; a failure leaves player null.
      player = Manager.createPlayer(getClass().getResourceAsStream( wav ), type ); 
      player.prefetch();
    }
    catch (IOException  ioe)     {}
    catch (MediaException me) {}
    
    return player;
  }
  
  private void playSound(Player p){
    try {      
      if (!soundOn) return;
            
      if(p != null){
        // Stopping and rewinding first means a sound that is still playing restarts from the
        // beginning.
        p.stop();
        p.setMediaTime(0);
        p.start();
      }
    }
    catch (MediaException me) {}    
  }   
}
