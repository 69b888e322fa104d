/*
 * Collects the integer constants the main screens share into one package-private interface: screen
 * process numbers, per-cat state slots, colors, directions, sound effects, button action codes,
 * indices into the sdata, l_sdata and orei data arrays, and index tables for system images, image
 * sets, face icons, animations, goods and treasure images. Each group is a run of small indices
 * starting at 0, and most groups end with a length or max constant one past the last index, so
 * other code can size arrays with the length and address slots with the names. Interface fields
 * are implicitly public, static and final, so a class in this package that implements the
 * interface can read them unqualified. As compile-time constants, their values are copied into
 * each using class when that class is built, so renumbering an entry means rebuilding every user.
 * The interface has no state and no methods, so no call order applies.
 */
package jp.co.cymevan.nekoatsume;

// メインの各画面で使う定数を設定します
interface GMainHeader {
	// 処理番号
	int GPROC_INIT = 0;	// 初期化
	/**
	 * Process numbers name the screens: GPROC_INIT above is 0 and each later screen takes the next
	 * integer up to GPROC_CONNECT at 14, so the values are distinct and contiguous, and a screen
	 * appended after GPROC_CONNECT would take 15.
	 */
	int GPROC_LOGO = 1;	// ロゴ
	int GPROC_LOAD = 2;	// データロード
	int GPROC_MAIN = 3;	// メインメニュー
	int GPROC_TECHOU = 4;	// 手帳
	int GPROC_ALBUM = 5;	// アルバム
	int GPROC_SHOP = 6;	// ショップ
	int GPROC_NIBOSHI = 7;	// にぼし
	int GPROC_LAYOUT = 8;	// レイアウト
	int GPROC_OPTION = 9;	// ゲーム設定
	int GPROC_HELP = 10;	// ヘルプ
	int GPROC_CAMERA = 11;	// カメラ
	int GPROC_LAYOUT_MAIN = 12;
	int GPROC_TAKARA = 13; // タカラモノリスト
	int GPROC_CONNECT = 14; // コネクト

	// ネコの状態
	int nstate_playPosOfArea	= 0;
	/**
	 * Slot offsets into a per-cat state record of nstate_max_length (8) entries: area position at
	 * 0 (nstate_playPosOfArea above), item position at 1, then last time, cooldown, item animation
	 * data ID, action, start time and item number at 2 through 7. A new slot goes at 8 and needs
	 * nstate_max_length raised to 9, or any array sized with it is one entry short.
	 */
	int nstate_playPosOfItem	= 1;
	int nstate_playLastTime		= 2;
	int nstate_cooldown			= 3;
	int nstate_playItemAnimeDataID= 4;
	int	nstate_playAction		= 5;
	int	nstate_playStartTime	= 6;
	int	nstate_playItemNumber	= 7;
	int	nstate_max_length		= 8;
	
	// メッセージ
	int mes_hoge = 0;
	
	/**
	 * mes_hoge at 0 is the only message index, so mes_max_length is 1; a second message would take
	 * index 1 and raise the length to 2.
	 */
	int mes_max_length = 1;
	
	// 色
	int COLOR_BLACK		= 0;
	/**
	 * Color codes run from COLOR_BLACK at 0 to COLOR_ORANGE at 12, giving 13 distinct values; this
	 * group has no length constant, so any table indexed by these codes has to be sized separately
	 * with 13 entries.
	 */
	int COLOR_WHITE		= 1;
	int COLOR_RED		= 2;
	int COLOR_BLUE		= 3;
	int COLOR_GREEN		= 4;
	int COLOR_YELLOW	= 5;
	int COLOR_SKY		= 6;
	int COLOR_PINK		= 7;
	int COLOR_BROWN		= 8;
	int COLOR_PURPLE	= 9;
	int COLOR_GRAY		= 10;
	int COLOR_DARKRED	= 11;
	int COLOR_ORANGE	= 12;
	
	// 向き
	int SPOS_NONE	= 0;	// 右でも左でもない向き
	/**
	 * SPOS_NONE at 0 is the code for neither left nor right, 1 and 2 are the horizontal codes and
	 * 3 and 4 the vertical ones, so any value above 2 is an up or down direction.
	 */
	int SPOS_LEFT	= 1;
	int SPOS_RIGHT	= 2;
	int SPOS_TOP	= 3;	// 上向き
	int SPOS_BOTTOM	= 4;	// 下向き

	// アチーブ種類
	int ACHI_HOGE		= 0;

	/**
	 * ACHI_HOGE at 0 is the only achievement kind, which matches ACHI_LENGTH of 1.
	 */
	int ACHI_LENGTH = 1;	

	// SE値
	int SE_SELECT  = 0; // 決定
	/**
	 * Sound effect numbers run from 0 to 10, with SE_SHUTTER as the last; SE_DATA_LENGTH is 11,
	 * one past it, so it works as the count of effects, and a new effect at 11 must push the
	 * length to 12.
	 */
	int SE_CANCEL  = 1; // キャンセル
	int SE_CURSOR  = 2; // カーソル
	int SE_KIN     = 3;
	int SE_PON     = 4;
	int SE_LEVELUP = 5; // lvUp
	int SE_POPUP   = 6; // PopUp音
	int SE_NYA     = 7; // ネコ鳴き
	int SE_REGI    = 8; // レジ音
	int SE_COIN    = 9; // コインゲット

	int SE_SHUTTER		= 10;
	int SE_DATA_LENGTH	= 11;
	
	// リソース
	int RESDEV_TEMP		= 0;
	/**
	 * RESDEV_TEMP and RESDEV_TEMP2 take 0 and 1, and RESDEV_MAX is 2, one past the last resource
	 * index.
	 */
	int RESDEV_TEMP2	= 1;
	
	int RESDEV_MAX		= 2 ;// 終わり

	// ボタンアクション( コマンド )
	int BACTION_TOP_MENU	= 0	;
	/**
	 * Button action codes start with BACTION_TOP_MENU at 0 and run without gaps to BACTION_NO_FOOD
	 * at 42, 43 codes in all; no length constant ends this group, so a table indexed by these
	 * codes needs 43 entries sized by hand.
	 */
	int BACTION_BACK		= 1	;
	int BACTION_MENU_TECHOU	= 2;
	int BACTION_MENU_SHOP	= 3;
	int BACTION_MENU_NIBOSHI= 4;
	int BACTION_MENU_LAYOUT	= 5;
	int BACTION_MENU_SHOT	= 6;
	int BACTION_MENU_OPTION	= 7;
	int BACTION_MENU_HELP	= 8;
	int BACTION_MENU_MAIN	= 9;
	int BACTION_LEFT		= 10;
	int BACTION_RIGHT		= 11;
	int BACTION_YES_NO		= 12;
	int BACTION_HELP		= 13;
	int BACTION_ITEM		= 14;
	int BACTION_LAYOUT_CHANGE = 15;
	int BACTION_NIBOSHI_ALL_GET = 16;
	int BACTION_NIBOSHI_GET 	= 17;
	int BACTION_MODE_NEKO		= 18;
	int BACTION_MODE_ALL		= 19;
	int BACTION_SHOT_ALL		= 20;
	int BACTION_SHOT_ONE		= 21;
	int BACTION_B_SHOP			= 22;
	int BACTION_ALBUM			= 23;
	int BACTION_BEST_SHOT		= 24;
	int BACTION_TOKUSHOU		= 25;
	int BACTION_MENU_NEWS		= 26;
	int BACTION_REVIEW			= 27;
	int BACTION_TWITTER			= 28;
	int BACTION_ANOTHER_APP		= 29;
	int BACTION_OKAWARI			= 30;
	int BACTION_RENAME			= 31;
	int BACTION_DELETE_PICTURE	= 32;
	int BACTION_SHOT_OVER_ALL	= 33;
	int BACTION_MODE_OVER_ALL	= 34;
	int BACTION_MENU_TAKARA		= 35;
	int BACTION_TAKARA			= 36;
	int BACTION_MENU_CONNECT	= 37;
	int BACTION_AIKOTOBA		= 38;
	int BACTION_ENQUETE			= 39;
	int BACTION_MAIL			= 40; 
	int BACTION_GO_AIKOTOBA		= 41;
	int BACTION_NO_FOOD			= 42;

	// Dataに対する番号
	int sdata_length			= 15; // sdataの数
	// 共通データ
	int sdata_app_version			= 0;
	/**
	 * Indices into the sdata array of sdata_length (15) entries; the common settings fill 0
	 * through 4, from sdata_app_version at 0 to the vibration setting at 4.
	 */
	int sdata_app_count				= 1;
	int sdata_volume_se				= 2;
	int sdata_volume_bgm			= 3;
	int sdata_vibration				= 4;

	// niwasaki
	int sdata_niboshi			= 5;
	/**
	 * The niwasaki values continue the same array at 5 through 9, right after the common settings,
	 * so both groups share one array and one length.
	 */
	int sdata_gold_niboshi		= 6;
	int sdata_nekoPoint			= 7; // 猫熟練度
	int sdata_orei_count		= 8; // お礼回数
	int sdata_food_use_count	= 9; // 餌利用回数

	/**
	 * Slots 10 through 14 finish the array, with sdata_haikei_num at 14 as the last index;
	 * sdata_length is 15 for exactly that reason, so a slot added at 15 must also raise
	 * sdata_length to 16.
	 */
	int sdata_scroll_x			= 10;
	int sdata_food_use_count1	= 11;
	int sdata_get_takara		= 12;
	int sdata_newdir			= 13;
	int sdata_haikei_num		= 14;

	/**
	 * The l_sdata array is a separate group with its own count of 2, and its indices restart at 0,
	 * so l_sdata_lasttime and sdata_app_version both equal 0; an index from one group used on the
	 * other array reads an unrelated slot.
	 */
	int l_sdata_length		= 2; // l_sdataの数
	int l_sdata_lasttime		= 0;	// 時間

	/**
	 * l_sdata_neko_hasu at 1 is the last l_sdata index, which matches the length of 2.
	 */
	int l_sdata_neko_hasu 		= 1;

	// お礼データ
	int orei_data_neko			= 0;
	/**
	 * Field indices within one thank-you (orei) record: orei_data_neko above at 0, then the used
	 * item at 1, niboshi at 2 and gold niboshi at 3, with orei_data_length of 4 giving the record
	 * size.
	 */
	int orei_data_use_item		= 1;
	int orei_data_niboshi		= 2;
	int orei_data_gold_niboshi	= 3;
	
	int orei_data_length		= 4;
	
	/**
	 * poly_data_length of 1 covers the single index poly_hoge at 0; in this group the length is
	 * declared before the index it counts.
	 */
	int poly_data_length		= 1;
	int poly_hoge				= 0;

	// 画像
	int sysimages_length 		= 11;
	
	/**
	 * Single system image indices run from sysimg_album_pin00 at 0 to sysimg_yubi at 222 in name
	 * order rather than screen order, with the album, arrow, bar and button images first. Because
	 * each value is a literal, inserting an image in name order means renumbering every later
	 * entry by hand and raising sysimg_max_length.
	 */
	int sysimg_album_pin00		= 0;
	int sysimg_album_pin01		= 1;
	int sysimg_album_pin02		= 2;
	int sysimg_album_pin03		= 3;
	int sysimg_album_pin04		= 4;
	int sysimg_album_pin05		= 5;
	int sysimg_album_title		= 6;
	int sysimg_album_wall		= 7;
	int sysimg_album_window		= 8;
	int sysimg_album_window_best	= 9;
	int sysimg_arrow_d			= 10;
	int sysimg_arrow_l			= 11;
	int sysimg_arrow_r			= 12;
	int sysimg_bar_gohan_00		= 13;
	int sysimg_bar_gohan_01		= 14;
	int sysimg_button_no		= 15;
	int sysimg_button_soshin	= 16;
	int sysimg_button_yes		= 17;
	int sysimg_coming_soon		= 18;
	int sysimg_connect_title	= 19;
	int sysimg_exclamation		= 20;
	int sysimg_folder_0			= 21;
	int sysimg_folder_1			= 22;
	/**
	 * Names are sorted as strings, so sysimg_folder_10 (23) sits between sysimg_folder_1 (22) and
	 * sysimg_folder_2 (24); the number in a folder name does not predict its index.
	 */
	int sysimg_folder_10		= 23;
	int sysimg_folder_2			= 24;
	int sysimg_folder_3			= 25;
	int sysimg_folder_4			= 26;
	int sysimg_folder_5			= 27;
	int sysimg_folder_all		= 28;
	int sysimg_goods_stomp		= 29;
	int sysimg_goods_title		= 30;
	int sysimg_goods_wall		= 31;
	int sysimg_goods_window		= 32;
	/**
	 * Background images come in groups of twelve numbered 00 to 11: the plain set at 33 to 44
	 * followed by its two engawa images, the mo set at 47 to 58 with its engawa at 59, the snow
	 * set at 60 to 71, the wa set at 72 to 83 with its engawa at 84, and the yo set at 85 to 96.
	 * Within a group the index is the group start plus the number in the name; for example,
	 * sysimg_haikei_wa_05 is 72 + 5 = 77.
	 */
	int sysimg_haikei_00		= 33;
	int sysimg_haikei_01		= 34;
	int sysimg_haikei_02		= 35;
	int sysimg_haikei_03		= 36;
	int sysimg_haikei_04		= 37;
	int sysimg_haikei_05		= 38;
	int sysimg_haikei_06		= 39;
	int sysimg_haikei_07		= 40;
	int sysimg_haikei_08		= 41;
	int sysimg_haikei_09		= 42;
	int sysimg_haikei_10		= 43;
	int sysimg_haikei_11		= 44;
	int sysimg_haikei_engawa	= 45;
	int sysimg_haikei_engawa_snow	= 46;
	int sysimg_haikei_mo_00		= 47;
	int sysimg_haikei_mo_01		= 48;
	int sysimg_haikei_mo_02		= 49;
	int sysimg_haikei_mo_03		= 50;
	int sysimg_haikei_mo_04		= 51;
	int sysimg_haikei_mo_05		= 52;
	int sysimg_haikei_mo_06		= 53;
	int sysimg_haikei_mo_07		= 54;
	int sysimg_haikei_mo_08		= 55;
	int sysimg_haikei_mo_09		= 56;
	int sysimg_haikei_mo_10		= 57;
	int sysimg_haikei_mo_11		= 58;
	int sysimg_haikei_mo_engawa	= 59;
	int sysimg_haikei_snow_00	= 60;
	int sysimg_haikei_snow_01	= 61;
	int sysimg_haikei_snow_02	= 62;
	int sysimg_haikei_snow_03	= 63;
	int sysimg_haikei_snow_04	= 64;
	int sysimg_haikei_snow_05	= 65;
	int sysimg_haikei_snow_06	= 66;
	int sysimg_haikei_snow_07	= 67;
	int sysimg_haikei_snow_08	= 68;
	int sysimg_haikei_snow_09	= 69;
	int sysimg_haikei_snow_10	= 70;
	int sysimg_haikei_snow_11	= 71;
	int sysimg_haikei_wa_00		= 72;
	int sysimg_haikei_wa_01		= 73;
	int sysimg_haikei_wa_02		= 74;
	int sysimg_haikei_wa_03		= 75;
	int sysimg_haikei_wa_04		= 76;
	int sysimg_haikei_wa_05		= 77;
	int sysimg_haikei_wa_06		= 78;
	int sysimg_haikei_wa_07		= 79;
	int sysimg_haikei_wa_08		= 80;
	int sysimg_haikei_wa_09		= 81;
	int sysimg_haikei_wa_10		= 82;
	int sysimg_haikei_wa_11		= 83;
	int sysimg_haikei_wa_engawa	= 84;
	int sysimg_haikei_yo_00		= 85;
	int sysimg_haikei_yo_01		= 86;
	int sysimg_haikei_yo_02		= 87;
	int sysimg_haikei_yo_03		= 88;
	int sysimg_haikei_yo_04		= 89;
	int sysimg_haikei_yo_05		= 90;
	int sysimg_haikei_yo_06		= 91;
	int sysimg_haikei_yo_07		= 92;
	int sysimg_haikei_yo_08		= 93;
	int sysimg_haikei_yo_09		= 94;
	int sysimg_haikei_yo_10		= 95;
	int sysimg_haikei_yo_11		= 96;
	/**
	 * Help images occupy 97 through 126; the ten numbered pages 00 to 09 come first, with page n
	 * at 97 + n (page 09 at 106), followed by the unnumbered help images in name order.
	 */
	int sysimg_help_00_nekoatsume	= 97;
	int sysimg_help_01_techo	= 98;
	int sysimg_help_02_album	= 99;
	int sysimg_help_03_kaimono	= 100;
	int sysimg_help_04_goods	= 101;
	int sysimg_help_05_niboshi	= 102;
	int sysimg_help_06_satsuei	= 103;
	int sysimg_help_07_settei	= 104;
	int sysimg_help_08_takaramono	= 105;
	int sysimg_help_09_tsushin	= 106;
	int sysimg_help_album		= 107;
	int sysimg_help_bar			= 108;
	int sysimg_help_bar_frame	= 109;
	int sysimg_help_big_secchi	= 110;
	int sysimg_help_gohan		= 111;
	int sysimg_help_gold_get	= 112;
	int sysimg_help_gold_item	= 113;
	int sysimg_help_gold_shop	= 114;
	int sysimg_help_neko		= 115;
	int sysimg_help_nekoatsume	= 116;
	int sysimg_help_niboshi		= 117;
	int sysimg_help_niboshi_all	= 118;
	int sysimg_help_secchi		= 119;
	int sysimg_help_shop		= 120;
	int sysimg_help_shot		= 121;
	int sysimg_help_techo		= 122;
	int sysimg_help_title		= 123;
	int sysimg_help_umai		= 124;
	int sysimg_help_wall		= 125;
	int sysimg_help_window		= 126;
	int sysimg_image_loading	= 127;
	int sysimg_kaimono_konyu	= 128;
	int sysimg_kaimono_soldout	= 129;
	int sysimg_kaimono_stomp	= 130;
	int sysimg_kaimono_title	= 131;
	int sysimg_kaimono_wall		= 132;
	int sysimg_kaimono_window	= 133;
	int sysimg_kaimono_window_gold	= 134;
	int sysimg_kaimono_window_g_niboshi	= 135;
	/**
	 * The four kin_niboshi images take 136 to 139; the numbers in their names (050, 120, 200, 300)
	 * are not their indices.
	 */
	int sysimg_kin_niboshi_050	= 136;
	int sysimg_kin_niboshi_120	= 137;
	int sysimg_kin_niboshi_200	= 138;
	int sysimg_kin_niboshi_300	= 139;
	int sysimg_load_bottom		= 140;
	int sysimg_load_gage_off	= 141;
	int sysimg_load_gage_on		= 142;
	int sysimg_load_title		= 143;
	int sysimg_main_counter		= 144;
	int sysimg_main_counter_gold	= 145;
	// メニューアイコン
	int sysimg_menu_icon_back	= 146;
	int sysimg_menu_icon_blank	= 147;
	int sysimg_menu_icon_close	= 148;
	int sysimg_menu_icon_goods	= 149;
	int sysimg_menu_icon_help	= 150;
	int sysimg_menu_icon_kaimono	= 151;
	int sysimg_menu_icon_menu	= 152;
	int sysimg_menu_icon_neko	= 153;
	int sysimg_menu_icon_news	= 154;
	int sysimg_menu_icon_niboshi	= 155;
	int sysimg_menu_icon_niwasaki	= 156;
	int sysimg_menu_icon_niwasaki_add	= 157;
	int sysimg_menu_icon_satsuei	= 158;
	int sysimg_menu_icon_settei	= 159;
	int sysimg_menu_icon_takara	= 160;
	int sysimg_menu_icon_tsushin	= 161;
	int sysimg_menu_window		= 162;
	int sysimg_news_button_review	= 163;
	int sysimg_news_button_twitter	= 164;
	int sysimg_news_kanban		= 165;
	int sysimg_news_window		= 166;
	int sysimg_niboshi_ari		= 167;
	int sysimg_niboshi_counter	= 168;
	int sysimg_niboshi_counter_gold	= 169;
	int sysimg_niboshi_title	= 170;
	int sysimg_niboshi_uketori	= 171;
	int sysimg_niboshi_uketori_all	= 172;
	int sysimg_niboshi_wall		= 173;
	int sysimg_niboshi_window	= 174;
	int sysimg_photo_icon_cam	= 175;
	int sysimg_photo_icon_tantai	= 176;
	int sysimg_photo_icon_zentai	= 177;
	int sysimg_photo_icon_zentai_wide = 178;
	int sysimg_place			= 179;
	int sysimg_place_big		= 180;
	int sysimg_place_ng			= 181;
	int sysimg_sentaku_an		= 182;
	int sysimg_sentaku_mei		= 183;
	int sysimg_sentaku_pic_an	= 184;
	int sysimg_sentaku_pic_mei	= 185;
	int sysimg_settei_bar		= 186;
	int sysimg_settei_bar_naka	= 187;
	int sysimg_settei_tsumami	= 188;
	int sysimg_settei_txt_bgm	= 189;
	int sysimg_settei_txt_se	= 190;
	int sysimg_settei_window	= 191;
	int sysimg_takara_base		= 192;
	int sysimg_takara_blank		= 193;
	int sysimg_takara_hatena	= 194;
	int sysimg_takara_list_base	= 195;
	int sysimg_takara_title		= 196;
	int sysimg_takara_wall		= 197;
	int sysimg_takara_window	= 198;
	int sysimg_targetmark		= 199;
	int sysimg_techo_icon_album	= 200;
	int sysimg_techo_icon_new	= 201;
	int sysimg_techo_title		= 202;
	int sysimg_techo_wall		= 203;
	int sysimg_techo_window		= 204;
	int sysimg_techo_window_solo	= 205;
	int sysimg_tokuteishou		= 206;
	int sysimg_tt_ball			= 207;
	int sysimg_tt_drug			= 208;
	int sysimg_tt_food			= 209;
	int sysimg_tt_neko			= 210;
	int sysimg_txt_num			= 211;
	int sysimg_txt_num_gold		= 212;
	int sysimg_txt_num_niboshi	= 213;
	int sysimg_txt_num_s		= 214;
	int sysimg_txt_num_s_gold	= 215;
	int sysimg_txt_num_s_niboshi	= 216;
	int sysimg_txt_page			= 217;
	int sysimg_txt_tsushinchu	= 218;
	int sysimg_window_mes_goods	= 219;
	int sysimg_window_mes_popup	= 220;
	int sysimg_yohaku_moyou		= 221;
	int sysimg_yubi				= 222;

	/**
	 * sysimg_max_length is 223, one past sysimg_yubi at 222, and is the count for sizing an array
	 * that holds every single system image. sysimages_length above is a different constant with
	 * the value 11.
	 */
	int sysimg_max_length = 223;

	// 画像セット
	int sysimgs_init  =  0;
	/**
	 * Image-set numbers are chained, each one more than the previous, so inserting a set in the
	 * middle renumbers every later set with no other edits. sysimgs_init is 0 and sysimgs_folder
	 * ends the chain at 10, eleven sets in all, which equals sysimages_length; no max constant
	 * follows this group.
	 */
	int sysimgs_main  = sysimgs_init +1; // メインも
	
	int sysimgs_help  = sysimgs_main +1; // ヘルプ
	int sysimgs_goods  =  sysimgs_help +1;
	int sysimgs_niwa  =  sysimgs_goods +1;
	int sysimgs_takara  =  sysimgs_niwa +1; // タカラモノ一覧
	int sysimgs_techo  =  sysimgs_takara +1; // 手帳一覧
	int sysimgs_niwa_wa  =  sysimgs_techo +1; // 和庭
	int sysimgs_niwa_yo  =  sysimgs_niwa_wa +1; // 洋庭
	int sysimgs_niwa_mod  =  sysimgs_niwa_yo +1;
	int sysimgs_folder  =  sysimgs_niwa_mod +1; // フォルダ画像

	// NPCアイコン
	int faceimg_00	= 0	;
	/**
	 * Face icon indices are chained by +1: faceimg_00 to faceimg_21 take 0 to 21, the s-series
	 * faceimg_s00 to faceimg_s11 continue at 22 to 33, and faceimg_unknown comes last at 34.
	 */
	int faceimg_01	= faceimg_00 + 1	;
	int faceimg_02	= faceimg_01 + 1	;
	int faceimg_03	= faceimg_02 + 1	;
	int faceimg_04	= faceimg_03 + 1	;
	int faceimg_05	= faceimg_04 + 1	;
	int faceimg_06	= faceimg_05 + 1	;
	int faceimg_07	= faceimg_06 + 1	;
	int faceimg_08	= faceimg_07 + 1	;
	int faceimg_09	= faceimg_08 + 1	;
	int faceimg_10	= faceimg_09 + 1	;
	int faceimg_11	= faceimg_10 + 1	;
	int faceimg_12	= faceimg_11 + 1	;
	int faceimg_13	= faceimg_12 + 1	;
	int faceimg_14	= faceimg_13 + 1	;
	int faceimg_15	= faceimg_14 + 1	;
	int faceimg_16	= faceimg_15 + 1	;
	int faceimg_17	= faceimg_16 + 1	;
	int faceimg_18	= faceimg_17 + 1	;
	int faceimg_19	= faceimg_18 + 1	;
	int faceimg_20	= faceimg_19 + 1	;
	int faceimg_21	= faceimg_20 + 1	;
	int faceimg_s00	= faceimg_21 + 1	;
	int faceimg_s01	= faceimg_s00 + 1	;
	int faceimg_s02	= faceimg_s01 + 1	;
	int faceimg_s03	= faceimg_s02 + 1	;
	int faceimg_s04	= faceimg_s03 + 1	;
	int faceimg_s05	= faceimg_s04 + 1	;
	int faceimg_s06	= faceimg_s05 + 1	;
	int faceimg_s07	= faceimg_s06 + 1	;
	int faceimg_s08	= faceimg_s07 + 1	;
	int faceimg_s09	= faceimg_s08 + 1	;
	int faceimg_s10	= faceimg_s09 + 1	;
	int faceimg_s11	= faceimg_s10 + 1	;
	int faceimg_unknown = faceimg_s11 + 1	;

	/**
	 * faceimg_max_length is faceimg_unknown + 1 = 35, so it stays one past the end when icons are
	 * inserted before faceimg_unknown, as long as faceimg_unknown remains the last entry.
	 */
	int faceimg_max_length = faceimg_unknown + 1;
	
	// アニメーション
	int sysanimg_ef_takara_get		= 0;
	/**
	 * The three animation indices are 0 to 2, and sysanimg_max_length is derived from
	 * sysanimg_load_neko, so a fourth animation added after it also needs the max rewritten to
	 * refer to the new last entry.
	 */
	int sysanimg_kaimono_kirarin	= 1;
	int sysanimg_load_neko			= 2;

	int sysanimg_max_length			= sysanimg_load_neko + 1 ;
	
	// 特別なネコのアニメーション
	int spnanixml_sp00_tora			= 0;
	/**
	 * Special-cat animation indices are chained from spnanixml_sp00_tora at 0 to
	 * spnanixml_sp11_pizza at 11, and the length derived from the last entry is 12.
	 */
	int spnanixml_sp01_maneki		= spnanixml_sp00_tora + 1;
	int spnanixml_sp02_persia 		= spnanixml_sp01_maneki + 1;
	int spnanixml_sp03_nekomata 	= spnanixml_sp02_persia + 1;
	int spnanixml_sp04_yama			= spnanixml_sp03_nekomata + 1;
	int spnanixml_sp05_boots		= spnanixml_sp04_yama + 1;
	int spnanixml_sp06_shasho 		= spnanixml_sp05_boots + 1;
	int spnanixml_sp07_debu			= spnanixml_sp06_shasho + 1;
	int spnanixml_sp08_samurai		= spnanixml_sp07_debu + 1;
	int spnanixml_sp09_nabe			= spnanixml_sp08_samurai + 1;
	int spnanixml_sp10_amesho		= spnanixml_sp09_nabe + 1;
	int spnanixml_sp11_pizza		= spnanixml_sp10_amesho + 1;

	int spnanixml_max_length = spnanixml_sp11_pizza + 1;	

	// 特別なネコの画像
	int spnimg_sp00_tora			= 0;
	/**
	 * The special-cat image indices use the same twelve names and the same values 0 to 11 as the
	 * animation list above, but as literals, so the two lists stay aligned only if both are edited
	 * together; spnimg_max_length is also 12.
	 */
	int spnimg_sp01_maneki			= 1;
	int spnimg_sp02_persia 			= 2;
	int spnimg_sp03_nekomata 		= 3;
	int spnimg_sp04_yama			= 4;
	int spnimg_sp05_boots			= 5;
	int spnimg_sp06_shasho 			= 6;
	int spnimg_sp07_debu			= 7;
	int spnimg_sp08_samurai			= 8;
	int spnimg_sp09_nabe			= 9;
	int spnimg_sp10_amesho			= 10;
	int spnimg_sp11_pizza			= 11;

	int spnimg_max_length = spnimg_sp11_pizza + 1;

	// エリア
	int ss_data_x = 0; // x,y
	/**
	 * Field offsets within one area record, chained from ss_data_x at 0: y at 1, w at 2, h at 3
	 * and the cat at 4, so ss_data_max_length works out to 5, the record size, and follows
	 * automatically if a field is inserted before ss_data_neko.
	 */
	int ss_data_y = ss_data_x + 1;
	int ss_data_w = ss_data_y + 1;
	int ss_data_h = ss_data_w + 1;
	int ss_data_neko = ss_data_h + 1;
	int ss_data_max_length = ss_data_neko + 1; // 5

	// ネコのアニメーション
	int nekoanixml_00kihon_kaodashi	= 0;
	/**
	 * Cat animation indices and the cat image indices below share names and values one for one,
	 * from 00kihon_kaodashi at 0 to neko_walk at 38, and both lengths are 39; a new pose has to go
	 * at the same index in both lists to keep them aligned.
	 */
	int nekoanixml_00kihon_nesoberi	= 1;
	int nekoanixml_00kihon_suwari	= 2;
	int nekoanixml_00kihon_tachi	= 3;
	int nekoanixml_00kihon_tsume_tate	= 4;
	int nekoanixml_00kihon_tsume_yoko	= 5;
	/**
	 * A goods name gets a different number here than in the goods lists: nekoanixml_01ball_base is
	 * 6 while goodsanimg_01ball_base is 0, so the two index spaces cannot be swapped for one
	 * another.
	 */
	int nekoanixml_01ball_base	= 6;
	int nekoanixml_01ball_gum	= 7;
	int nekoanixml_01ball_keito	= 8;
	int nekoanixml_01ball_mochi	= 9;
	int nekoanixml_01ball_pingpong	= 10;
	int nekoanixml_01ball_soccer	= 11;
	int nekoanixml_02danbo_car	= 12;
	int nekoanixml_02danbo_m	= 13;
	int nekoanixml_02danbo_paper	= 14;
	int nekoanixml_02danbo_s	= 15;
	int nekoanixml_03cushion_beads	= 16;
	int nekoanixml_03cushion_sheep	= 17;
	int nekoanixml_05tunnel	= 18;
	int nekoanixml_06jarashi_bunbun	= 19;
	int nekoanixml_06jarashi_hane	= 20;
	int nekoanixml_06jarashi_kedama	= 21;
	int nekoanixml_06jarashi_mushi	= 22;
	int nekoanixml_06jarashi_nezumi	= 23;
	int nekoanixml_06jarashi_rail	= 24;
	int nekoanixml_06jarashi_the	= 25;
	int nekoanixml_07fukuro_kami	= 26;
	int nekoanixml_07fukuro_vinyl	= 27;
	int nekoanixml_10hachi_baketsu	= 28;
	int nekoanixml_10hachi_kago	= 29;
	int nekoanixml_10hachi_kingyo	= 30;
	int nekoanixml_10hachi_nabe	= 31;
	int nekoanixml_10hachi_tsubo	= 32;
	int nekoanixml_10hachi_ueki	= 33;
	int nekoanixml_11kotatsu	=	34;
	int nekoanixml_12hammock	=	35;
	int nekoanixml_12hammock_kutusita	=	36;
	int nekoanixml_12hammock_kutusita_b	=	37;
	int nekoanixml_neko_walk	=	38;
	int nekoanixml_max_length = 39;
	
	// ネコの画像
	int nekoimg_00kihon_kaodashi	= 0;
	int nekoimg_00kihon_nesoberi	= 1;
	int nekoimg_00kihon_suwari	= 2;
	int nekoimg_00kihon_tachi	= 3;
	int nekoimg_00kihon_tsume_tate	= 4;
	int nekoimg_00kihon_tsume_yoko	= 5;
	int nekoimg_01ball_base	= 6;
	int nekoimg_01ball_gum	= 7;
	int nekoimg_01ball_keito	= 8;
	int nekoimg_01ball_mochi	= 9;
	int nekoimg_01ball_pingpong	= 10;
	int nekoimg_01ball_soccer	= 11;
	int nekoimg_02danbo_car	= 12;
	int nekoimg_02danbo_m	= 13;
	int nekoimg_02danbo_paper	= 14;
	int nekoimg_02danbo_s	= 15;
	int nekoimg_03cushion_beads	= 16;
	int nekoimg_03cushion_sheep	= 17;
	int nekoimg_05tunnel	= 18;
	int nekoimg_06jarashi_bunbun	= 19;
	int nekoimg_06jarashi_hane	= 20;
	int nekoimg_06jarashi_kedama	= 21;
	int nekoimg_06jarashi_mushi	= 22;
	int nekoimg_06jarashi_nezumi	= 23;
	int nekoimg_06jarashi_rail	= 24;
	int nekoimg_06jarashi_the	= 25;
	int nekoimg_07fukuro_kami	= 26;
	int nekoimg_07fukuro_vinyl	= 27;
	int nekoimg_10hachi_baketsu	= 28;
	int nekoimg_10hachi_kago	= 29;
	int nekoimg_10hachi_kingyo	= 30;
	int nekoimg_10hachi_nabe	= 31;
	int nekoimg_10hachi_tsubo	= 32;
	int nekoimg_10hachi_ueki	= 33;
	int nekoimg_11kotatsu	= 34;
	int nekoimg_12hammock	=	35;
	int nekoimg_12hammock_kutusita	=	36;
	int nekoimg_12hammock_kutusita_b	=	37;
	int nekoimg_neko_walk	=	38;
	int nekoimg_max_length = 39	;

	/**
	 * sobj_length is 0, and no sobj indices are declared in this interface.
	 */
	int sobj_length	= 0;

	// グッズのアニメーション
	int goodsanimg_01ball_base	= 0;
	/**
	 * Goods animation indices run from goodsanimg_01ball_base at 0 to
	 * goodsanimg_12hammock_kutusita_b at 66, ordered by the category number prefix in the names
	 * from 01 to 12; goodsanimg_max_length of 67 is one past the last.
	 */
	int goodsanimg_01ball_gum	= 1;
	int goodsanimg_01ball_keito	= 2;
	int goodsanimg_01ball_mochi	= 3;
	int goodsanimg_01ball_pingpong	= 4;
	int goodsanimg_01ball_soccer	= 5;
	int goodsanimg_02danbo_car	= 6;
	int goodsanimg_02danbo_house	= 7;
	int goodsanimg_02danbo_m	= 8;
	int goodsanimg_02danbo_paper	= 9;
	int goodsanimg_02danbo_s	= 10;
	int goodsanimg_03cushion_beads	= 11;
	int goodsanimg_03cushion_big	= 12;
	int goodsanimg_03cushion_dome	= 13;
	int goodsanimg_03cushion_hinyari	= 14;
	int goodsanimg_03cushion_hunwari01	= 15;
	int goodsanimg_03cushion_hunwari02	= 16;
	int goodsanimg_03cushion_hunwari03	= 17;
	int goodsanimg_03cushion_mokomoko	= 18;
	int goodsanimg_03cushion_sheep	= 19;
	int goodsanimg_03cushion_special	= 20;
	int goodsanimg_03cushion_zabuton	= 21;
	int goodsanimg_03cushion_zabuton_ki	= 22;
	int goodsanimg_03cushion_zabuton_mi	= 23;
	int goodsanimg_03cushion_zab_chirimen = 24;
	int goodsanimg_04tower_2dan	= 25;
	int goodsanimg_04tower_3dan	= 26;
	int goodsanimg_04tower_athletic	= 27;
	int goodsanimg_04tower_extreme	= 28;
	int goodsanimg_05tunnel_3d	= 29;
	int goodsanimg_05tunnel_i	= 30;
	int goodsanimg_05tunnel_t	= 31;
	int goodsanimg_05tunnel_u	= 32;
	int goodsanimg_06jarashi_bunbun	= 33;
	int goodsanimg_06jarashi_hane	= 34;
	int goodsanimg_06jarashi_kedama	= 35;
	int goodsanimg_06jarashi_mushi	= 36;
	int goodsanimg_06jarashi_nezumi	= 37;
	int goodsanimg_06jarashi_rail	= 38;
	int goodsanimg_06jarashi_the	= 39;
	int goodsanimg_07fukuro_kami	= 40;
	int goodsanimg_07fukuro_vinyl	= 41;
	int goodsanimg_08meshi_karikari	= 42;
	int goodsanimg_08meshi_karikari_high= 43;
	int goodsanimg_08meshi_nekokan=44;
	int goodsanimg_08meshi_nekokan_high=45;
	int goodsanimg_08meshi_sashimi=46;
	int goodsanimg_09tsume_maruta=47;
	int goodsanimg_09tsume_tate=48;
	int goodsanimg_09tsume_yoko=49;
	int goodsanimg_10hachi_baketsu=50;
	int goodsanimg_10hachi_kago=51;
	int goodsanimg_10hachi_kingyo=52;
	int goodsanimg_10hachi_nabe=53;
	int goodsanimg_10hachi_tsubo=54;
	int goodsanimg_10hachi_ueki=55;
	int goodsanimg_11fan_heater=56;
	int goodsanimg_11hotcarpet_l=57;
	int goodsanimg_11hotcarpet_s=58;
	int goodsanimg_11kotatsu=59;
	int goodsanimg_11panel_heater=60;
	int goodsanimg_11stove=61;
	int goodsanimg_12hammock_1 = 62;
	int goodsanimg_12hammock_2 = 63;
	int goodsanimg_12hammock_3 = 64;
	int goodsanimg_12hammock_kutusita = 65;
	int goodsanimg_12hammock_kutusita_b = 66;

	int goodsanimg_max_length = 67;

	// グッズの画像
	int goodsimg_00g_niboshi_10	= 0;

	/**
	 * Goods images start with three entries that have no goods animation counterpart,
	 * goodsimg_00g_niboshi_10 above at 0, this one at 1 and goodsimg_00niwasaki_kakuchou at 2, so
	 * each later goods image index is the goods animation index of the same name plus 3.
	 */
	int goodsimg_00niboshi_250	= 1;

	int goodsimg_00niwasaki_kakuchou	= 2;

	/**
	 * The offset in practice: goodsimg_01ball_base is 3 against goodsanimg_01ball_base at 0, and
	 * goodsimg_11stove is 64 against goodsanimg_11stove at 61.
	 */
	int goodsimg_01ball_base	= 3;
	int goodsimg_01ball_gum	= 4;
	int goodsimg_01ball_keito	= 5;
	int goodsimg_01ball_mochi	= 6;
	int goodsimg_01ball_pingpong	= 7;
	int goodsimg_01ball_soccer	= 8;
	int goodsimg_02danbo_car	= 9;
	int goodsimg_02danbo_house	= 10;
	int goodsimg_02danbo_m	= 11;
	int goodsimg_02danbo_paper	= 12;
	int goodsimg_02danbo_s	= 13;
	int goodsimg_03cushion_beads	= 14;
	int goodsimg_03cushion_big	= 15;
	int goodsimg_03cushion_dome	= 16;
	int goodsimg_03cushion_hinyari	= 17;
	int goodsimg_03cushion_hunwari01	= 18;
	int goodsimg_03cushion_hunwari02	= 19;
	int goodsimg_03cushion_hunwari03	= 20;
	int goodsimg_03cushion_mokomoko	= 21;
	int goodsimg_03cushion_sheep	= 22;
	int goodsimg_03cushion_special	= 23;
	int goodsimg_03cushion_zabuton	= 24;
	int goodsimg_03cushion_zabuton_ki	= 25;
	int goodsimg_03cushion_zabuton_mi	= 26;
	int goodsimg_03cushion_zab_chirimen = 27;
	int goodsimg_04tower_2dan	= 28;
	int goodsimg_04tower_3dan	= 29;
	int goodsimg_04tower_athletic	= 30;
	int goodsimg_04tower_extreme	= 31;
	int goodsimg_05tunnel_3d	= 32;
	int goodsimg_05tunnel_i	= 33;
	int goodsimg_05tunnel_t	= 34;
	int goodsimg_05tunnel_u	= 35;
	int goodsimg_06jarashi_bunbun	= 36;
	int goodsimg_06jarashi_hane	= 37;
	int goodsimg_06jarashi_kedama	= 38;
	int goodsimg_06jarashi_mushi	= 39;
	int goodsimg_06jarashi_nezumi	= 40;
	int goodsimg_06jarashi_rail	= 41;
	int goodsimg_06jarashi_the	= 42;
	int goodsimg_07fukuro_kami	= 43;
	int goodsimg_07fukuro_vinyl	= 44;
	int goodsimg_08meshi_karikari	= 45;
	int goodsimg_08meshi_karikari_high= 46;
	int goodsimg_08meshi_nekokan=47;
	int goodsimg_08meshi_nekokan_high=48;
	int goodsimg_08meshi_sashimi=49;
	int goodsimg_09tsume_maruta=50;
	int goodsimg_09tsume_tate=51;
	int goodsimg_09tsume_yoko=52;
	int goodsimg_10hachi_baketsu=53;
	int goodsimg_10hachi_kago=54;
	int goodsimg_10hachi_kingyo=55;
	int goodsimg_10hachi_nabe=56;
	int goodsimg_10hachi_tsubo=57;
	int goodsimg_10hachi_ueki=58;
	int goodsimg_11fan_heater=59;
	int goodsimg_11hotcarpet_l=60;
	int goodsimg_11hotcarpet_s=61;
	int goodsimg_11kotatsu=62;
	int goodsimg_11panel_heater=63;
	int goodsimg_11stove=64;
	int goodsimg_12hammock_1 = 65;
	int goodsimg_12hammock_2 = 66;
	int goodsimg_12hammock_3 = 67;
	int goodsimg_12hammock_kutusita = 68;
	int goodsimg_12hammock_kutusita_b = 69;

	/**
	 * goodsimg_max_length of 70 is goodsanimg_max_length (67) plus the three leading entries.
	 */
	int goodsimg_max_length = 70;

	// タカラモノ画像
	static final int takaraimg_takara_001 	=  	0;
	/**
	 * Each treasure image index is the number in its name minus one, so takaraimg_takara_001 above
	 * is 0 and takaraimg_takara_034 is 33. The static final written out here changes nothing,
	 * because interface fields carry those modifiers anyway.
	 */
	static final int takaraimg_takara_002 	=  	1;
	static final int takaraimg_takara_003 	=  	2;
	static final int takaraimg_takara_004 	=  	3;
	static final int takaraimg_takara_005 	=  	4;
	static final int takaraimg_takara_006 	=  	5;
	static final int takaraimg_takara_007 	=  	6;
	static final int takaraimg_takara_008 	=  	7;
	static final int takaraimg_takara_009 	=  	8;
	static final int takaraimg_takara_010 	=  	9;
	static final int takaraimg_takara_011 	=  	10;
	static final int takaraimg_takara_012 	=  	11;
	static final int takaraimg_takara_013 	=  	12;
	static final int takaraimg_takara_014 	=  	13;
	static final int takaraimg_takara_015 	=  	14;
	static final int takaraimg_takara_016 	=  	15;
	static final int takaraimg_takara_017 	=  	16;
	static final int takaraimg_takara_018 	=  	17;
	static final int takaraimg_takara_019 	=  	18;
	static final int takaraimg_takara_020 	=  	19;
	static final int takaraimg_takara_021 	=  	20;
	static final int takaraimg_takara_022 	=  	21;
	static final int takaraimg_takara_023 	=  	22;
	static final int takaraimg_takara_024 	=  	23;
	static final int takaraimg_takara_025 	=  	24;
	static final int takaraimg_takara_026 	=  	25;
	static final int takaraimg_takara_027 	=  	26;
	static final int takaraimg_takara_028 	=  	27;
	static final int takaraimg_takara_029 	=  	28;
	static final int takaraimg_takara_030 	=  	29;
	static final int takaraimg_takara_031 	=  	30;
	static final int takaraimg_takara_032 	=  	31;
	static final int takaraimg_takara_033 	=  	32;
	static final int takaraimg_takara_034 	=  	33;
	/**
	 * takaraimg_max_length of 34 counts treasures 001 through 034 and is one past the last index,
	 * 33.
	 */
	static final int takaraimg_max_length    = 	34		      ;
}
