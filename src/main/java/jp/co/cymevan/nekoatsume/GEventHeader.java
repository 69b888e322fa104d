/*
 * Shared int constants for event command codes, display modes, talk settings and fade kinds.
 * GEvent implements this interface, so gameOriEvent can use EV_ENTRY_DATA without qualification.
 * The fields are implicitly public, static and final.
 */
package jp.co.cymevan.nekoatsume;

interface GEventHeader
{

  // ソフトコード
  public int EV_NULL	=	0;
  public int EV_FINISH	=	1;
  public int EV_JUMP	=	2;
  public int EV_CALL_BLOCK	=	3;
  public int EV_BACK_BLOCK	=	4;
  public int EV_CHECK_NUMBER	=	5;
  public int EV_START_EVENT	=	6;
  public int EV_CHANGE_EVENT	=	7;
  public int EV_START_SUB_EVENT	=	8;
  public int EV_WAIT	=	9;
  public int EV_EF_ON	=	10;
  public int EV_EF_OFF	=	11;
  public int EV_SET_INT	=	12;
  public int EV_SET_PLAYER	=	13;
  public int EV_CHECK_INT	=	14;
  public int EV_CHECK_PLAYER	=	15;			// プレイヤーの位置判別
  public int EV_SET_PTOI	=	16;			// プレイヤーの位置0-9をint変数に代入
  public int EV_SET_ITOP	=	17;			// int変数の0-9をプレイヤーに代入
  public int EV_SET_ITOI	=	18;			// int変数の値をint変数に代入
  public int EV_SET_PTOP	=	19;			// intをplayerに代入
  public int EV_ADD_INT	=	20;				// int変数にint値加算
  public int EV_ADD_PLAYER	=	21;			// プレイヤー変数に値加算

   public int EV_TALK	=	22;

   /**
    * The hex codes continue from EV_TALK at 22: 0x17 is 23, running up to EV_OFF_LIST at 27.
    */
   public int EV_SELECT	=	0x17;
   public int EV_ACTIVE_LIST	=	0x18;
   public int EV_DELETE_LIST	=	0x19;
   public int EV_ON_LIST	=	0x1A;
   public int EV_OFF_LIST	=	0x1B;
   /**
    * 0x1C is 28, the number of codes from 0 to 27 above.
    */
   public int EV_BASE_EVENT_LENGTH	=	0x1C;

  // 拡張命令
   public int EV_ENTRY_DATA	=	1000;

   /**
    * Of the extended codes, gameOriEvent in GEvent switches only on EV_ENTRY_DATA. The codes here
    * run from 500 to 539 without gaps, so a new command needs an unused number.
    */
   public int EV_QUAKE	=	(500);
   public int EV_FAD	=	(501);
   public int EV_FLASH	=	(502);

   public int EV_VIBRATION	=	(503);
   public int EV_PLAY_SE	=	(504);
   public int EV_PLAY_BGM	=	(505);
   public int EV_STOP_BGM	=	(506);
   public int EV_CHANGE_VOLUME	=	(507);

   public int EV_DISP_MODE	=	(508);		// 画面全体表示色

   public int EV_TALK_SOUND	=	(509);
   public int EV_TALK_MODE	=	(510);
   public int EV_TALK_SPEED	=	(511);
   public int EV_TALK_ROW	=	(512);
   public int EV_TALK_POS	=	(513);
   public int EV_TALK_LINE_SPACE	=	(514);
   public int EV_TALK_LINE_WIDTH	=	(515);

   public int EV_TALK_AUTO	=	(516);


   public int EV_TEXT_SHADOW	=	(517);

   public int EV_LOAD_ANIME	=	(518);
   public int EV_ON_ANIME	=	(519);
   public int EV_OFF_ANIME	=	(520);
   public int EV_DEL_ANIME	=	(521);
   public int EV_SET_MALTI_TALK	=	(522);
   public int EV_SET_BG	=	(523);
   public int EV_MOVE_BG	=	(524);
   public int EV_SCALE_BG	=	(525);
   public int EV_DISPAREA_BG	=	(526);

   public int EV_LOAD_FACE	=	(527);
   public int EV_ON_FACE	=	(528);
   public int EV_OFF_FACE	=	(529);
   public int EV_DEL_FACE	=	(530);
   public int EV_MOVE_FACE	=	(531);
   public int EV_CHANGE_FACE	=	(532);
   public int EV_SCALE_FACE	=	(533);
   public int EV_ALPHA_FACE	=	(534);
   public int EV_RENAME_FACE	=	(535);
   public int EV_FLIP_FACE	=	(536);


   public int EV_MOVE_ANIME	=	(537);
   public int EV_ACTION_ANIME	=	(538);
   public int EV_CHANGE_ACTION_ANIME	=	(539);

  // 表示モード
  public int DISP_MODE_NORMAL = 0;
  public int DISP_MODE_SEPIA = 1;
  public int DISP_MODE_GRAY = 2;

  // トーク
  public int TALK_MODE_WINDOW = 0;
  public int TALK_MODE_BALLOON = 1;

  public int TALK_SOUND_FIRST = 0;
  public int TALK_SOUND_EVERY = 1;

  /**
   * Continues the TALK_MODE values after WINDOW at 0 and BALLOON at 1. The TALK_SOUND pair is a
   * separate set that reuses 0 and 1.
   */
  public int TALK_MODE_SUBTITLE = 2;


  // フェード
  public int FAD_NULL = 0;

  /**
   * Each fade-in code is its fade-out code plus one: NORMAL is 3 and 4, RIGHT is 15 and 16, UP is
   * 21 and 22. The declarations are not in numeric order, so check every value before adding one.
   */
  public int FADOUT_FAST = 1;
  public int FADOUT_SLOW = 5;
  public int FADOUT_NORMAL = 3;

  public int FADIN_FAST = 2;
  public int FADIN_NORMAL = 4;
  public int FADIN_SLOW = 6;

  public int FADOUT_V_LINE = 7;
  public int FADOUT_H_LINE = 9;

  public int FADIN_V_LINE = 8;
  public int FADIN_H_LINE = 10;

  public int FADOUT_RECT = 11;
  public int FADOUT_FILL = 13;

  public int FADIN_RECT = 12;
  public int FADIN_FILL = 14;

  public int FADOUT_LEFT = 17;
  public int FADOUT_RIGHT = 15;
  public int FADOUT_UP = 21;
  public int FADOUT_DOWN = 19;

  public int FADIN_LEFT = 18;
  public int FADIN_RIGHT = 16;
  public int FADIN_UP = 22;
  public int FADIN_DOWN = 20;

}
