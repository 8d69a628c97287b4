/**
 * Lookup table of the game's display text, with one inner array per language set; both sets hold
 * the same English text. Each STR_ constant is the index of its text within an inner array, so a
 * new string must be added at the same position in every set and given a matching constant.
 * getString always reads the first set, and an index outside the inner array throws
 * ArrayIndexOutOfBoundsException. Two constants, STR_ACTIONS_1 and STR_ACTIONS, both resolve to
 * "Actions".
 */
public final class Strings {
	
	/** Constant Strings */
    
    private static final String[][] strings =
    {
            {
                // EN
                "Resume",                 /* 0 */
                "New game",               /* 1 */
                "High scores",            /* 2 */
                "Game controls",          /* 3 */
                "How to play",            /* 4 */
                "Credits",                /* 5 */
                "Quit",                   /* 6 */
                "Loading, please wait...", /* 7 */ 
                "Presents",               /* 8 */ 
                "Level",                  /* 9 */ 
                "Game Over",              /* 10 */ 
                "You Win",                /* 11 */
                "Level Completed",        /* 12 */
                "Press Fire to Start",    /* 13 */ 
                "Controls",               /* 14 */ 
                "Keys",                   /* 15 */ 
                "Actions",                /* 16 */ 
                "Move up",                /* 17 */ 
                "Move down",              /* 18 */ 
                "Move left",              /* 19 */ 
                "Move right",             /* 20 */ 
                "Select or Fire",         /* 21 */ 
                "Menu",                   /* 22 */ 
                "Pause",                  /* 23 */
                "Paused",                 /* 24 */
                "Enter your name",        /* 25 */
                "OK",                     /* 26 */
                "Actions",                /* 27 */
                "Score",                  /* 28 */
                "Sound On",               /* 29 */
                "Sound Off",              /* 30 */
                "Highscore", /*31*/
                "A villager stays in a haunted house needs police help to chase away zombies in his house. You as a police with your team friend have to help him.\n"
                + "The object of the game is to shoot the zombies. Be careful! Do not waste your bullets and do not shoot your team friends.\n"
        		+ "If you have no bullet at all or if you shoot your team friends three times, the game will be over.\n"
        		+ "This game consists of many levels. You have to shoot all of the number of zombies to go to next levels. More levels, more Challenges.\n"
        		+ "Good Luck!\n"  /*32*/

            },
            {
                // EN
                "Resume",                 /* 0 */
                "New game",               /* 1 */
                "High scores",            /* 2 */
                "Game controls",          /* 3 */
                "How to play",            /* 4 */
                "Credits",                /* 5 */
                "Quit",                   /* 6 */
                "Loading, please wait...", /* 7 */ 
                "Presents",               /* 8 */ 
                "Level",                  /* 9 */ 
                "Game Over",              /* 10 */ 
                "You Win",                /* 11 */
                "Level Completed",        /* 12 */
                "Press Fire to Start",    /* 13 */ 
                "Controls",               /* 14 */ 
                "Keys",                   /* 15 */ 
                "Actions",                /* 16 */ 
                "Move up",                /* 17 */ 
                "Move down",              /* 18 */ 
                "Move left",              /* 19 */ 
                "Move right",             /* 20 */ 
                "Select or Fire",         /* 21 */ 
                "Menu",                   /* 22 */ 
                "Pause",                  /* 23 */
                "Paused",                 /* 24 */
                "Enter your name",        /* 25 */
                "OK",                     /* 26 */
                "Actions",                /* 27 */
                "Score",                  /* 28 */
                "Sound On",               /* 29 */
                "Sound Off",              /* 30 */
                "Highscore", /*31*/
                "A villager stays in a haunted house needs police help to chase away zombies in his house. You as a police with your team friend have to help him.\n"
                + "The object of the game is to shoot the zombies. Be careful! Do not waste your bullets and do not shoot your team friends.\n"
        		+ "If you have no bullet at all or if you shoot your team friends three times, the game will be over.\n"
        		+ "This game consists of many levels. You have to shoot all of the number of zombies to go to next levels. More levels, more Challenges.\n"
        		+ "Good Luck!\n"

            },
    
    };
 
    public static final int STR_RESUME             =  0 ;
    public static final int STR_NEW_GAME           =  1 ;
    public static final int STR_HIGH_SCORES            =  2;
    public static final int STR_GAME_CONTROLS            =  3;
    public static final int STR_HOW_TO_PLAY          =  4;
    public static final int STR_CREDITS            =  5 ;
    public static final int STR_QUIT                     =  6;
    public static final int STR_LOADING            =  7 ;
    public static final int STR_PRESENTS          =  8 ;
    public static final int STR_LEVEL                 =  9 ;
    public static final int STR_GAME_OVER            =  10   ;
    public static final int STR_YOU_WIN               = 11    ;
    public static final int STR_LEVEL_COMPLETED    = 12 ;
    public static final int STR_PRESS_FIRE         = 13  ;
    public static final int STR_CONTROLS           = 14  ;
    public static final int STR_KEYS               = 15 ;
    public static final int STR_ACTIONS_1             =  16;
    public static final int STR_MOVE_UP            =  17;
    public static final int STR_MOVE_DOWN          =  18;
    public static final int STR_MOVE_LEFT          =  19;
    public static final int STR_MOVE_RIGHT         =  20;
    public static final int STR_SELECT_FIRE        =  21;
    public static final int STR_MENU                   = 22    ;
    public static final int STR_PAUSE                  = 23 ;
    public static final int STR_PAUSED             =  24;
    public static final int STR_ENTER_NAME         =  25 ;
    public static final int STR_OK                        =26    ;
    public static final int STR_ACTIONS              =27 ;
    public static final int STR_SCORE                =28  ;
    public static final int STR_SOUND_ON             =29 ;
    public static final int STR_SOUND_OFF            =30 ;
    public static final int STR_HIGHSCORE            =31 ;
    public static final int STR_HOW_TO_PLAY_TEXT    =32 ;
    
	public static String getString(int strConstant) {
		return strings[0][strConstant];
		
	}

}
