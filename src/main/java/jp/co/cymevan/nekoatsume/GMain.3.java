package jp.co.cymevan.nekoatsume;

import java.util.Calendar;
import java.util.Random;

import jp.co.cymevan.adventure.HpExLib_Scroller;
import jp.co.cymevan.library.ytcustom.HpLib_Animation;
import jp.co.cymevan.library.ytcustom.HpLib_Audio;
import jp.co.cymevan.library.ytcustom.HpLib_GSystem;
import jp.co.cymevan.library.ytcustom.HpLib_Graphics;
import jp.co.cymevan.library.ytcustom.HpLib_Image;
import jp.co.cymevan.library.ytcustom.HpLib_OpenGLView;

public class GMain extends HpLib_OpenGLView
implements GMainHeader{
	public HpLib_GSystem gSys;
	public HpLib_Graphics g;
	public HpLib_Audio gAp;
	public GFad	gFad;
	public GEvent gEvt;
	HpExLib_Scroller niwasakiScreen;
	int niwaScrollX;

	public Random rnd;

	public short[][] nekoState;

	private boolean isMainMenuOn;

	public int retYesNo;

	public String[]    seFileName;

	public HpLib_Image[]     sysImage;
	private boolean       isDeleteImage;
	public HpLib_Animation[] sysAnime;

	public HpLib_Image[]     faceImage;

	public int[] sysSaveData;
	public long[] sysSaveLongData;
	private long nekoPoint;

	public boolean isGameNow;
	public boolean isYesNo;

	// データ用変数

	public String[] itemName;
	public int[][] itemPlayPlace;
	public int[]   itemPPNumber;
	public HpLib_Image[] goodsImage;

	public int[] nekoPosCharm;
	public int[] snowItemCharm;
	public int[] itemCharm;

	public boolean[] nekoOk;
	public String[] nekoName;
	public short[] nekoNiboshi;
	public short[] nekoTenki;
	public short[][] nekoEncount;
	public short[][] nekoLoveGoods;
	public int[]    nekoLoveGoodsTotal;

	public long[] lastComeTime;

	public short[][] oreiData;
	public int oreiCount;

	private HpLib_Image kanbanNekoImg;

	int[][] snowDayData;
	int snowDay;
	boolean isSnowDay;

	String appVersion;

	private boolean[] isDispFoodEx;
	private int[] haikeiImageNum;
	private String[][] haikeiImageName;

	public  int[] techoDataCount;

	private  int[] foodCount;
	private  int[] dataNum;

	public String[]       nekoUName;

	private  int procTimer;
	private  int subProc;

	private int debugLogCount;

	private boolean isDEBUG_COUNT_1day= false;
	private boolean isDEBUG_COUNT_12= false;
	private boolean isDEBUG_COUNT_0= false;

	private boolean isDebugMode= false;
	private boolean isRestartNow= false;

	public int[] setItem= new int[ 30 ];

	private void gProc_Load(){
		// Loading runs one step per frame. subProc also drives the progress pieces in gDraw_Load.
		switch( subProc ){
		case 0:// 画像リソースロードと表示
			if( procTimer == 0 ){
				// On restart, the save and event data already in memory are kept. Only the images
				// are reloaded.
				if( isRestartNow ){
					LoadSystemImage( 0 );
				}
				gFad.set( 2, 0, 255 );
				isMainMenuOn= false;
				sysAnime[ 2 ].setAnimeLoop( rnd.nextInt( 7 ) );
				if( !isRestartNow ){
					if( !loadSystemData( false ) ){
						setYesNo(
								"セーブデータが見つかりません" + "%r"
								+ "新しくセーブデータを" + "%r"
								+ "作成してもよろしいですか？",
								140
								);
						subProc= 50;
						break;
					}
					LoadGameDatas();
				}
				if( niwasakiScreen == null ){
					// The garden is the screen width plus 780, e.g. 640 gives 1420.
					int niwaWidth= g.screenWidth - 640 + 640 + 770 + 10;
					niwasakiScreen= new HpExLib_Scroller(
							gSys, - g.orgX, - g.orgY,
							g.screenWidth, g.screenHeight, niwaWidth, g.screenHeight,
							0.64f);
					niwasakiScreen.setScrollHBar( - g.orgX, - g.orgY - 200, g.screenWidth, 40 );
					niwasakiScreen.scrollX= niwaScrollX;
				}
			}
			procTimer++;
			// Wait six frames so the loading screen shows before the blocking work starts.
			if( procTimer > 5 ){
				checkSnowDay();
				loadSystemData( true );
				debugLogCount= 0;
				if( !isRestartNow ){
					gEvt.setEventer( "evt00_data", "ENTRY_01_NEKO" );
					// Events run to completion here, inside one frame.
					do{
						gEvt.mainProc();
					}while( gEvt.getPlayingCount() != 0 );
				}
				for( int i= 0; i < 150; i++ ){
					// Owned cats with no user name get the default name.
					if( nekoOk[ i ] && ( nekoUName[ i ] == null || nekoUName[ i ].equals( "" ) ) ){
						nekoUName[ i ]= nekoName[ i ];
					}
				}
				subProc= 1;
				procTimer= 0;
			}
			break;
		case 1:// face
			isDeleteImage= false;
			{
				gSys.loadResourceData( 0, "img_face" );
				for( int i= 0; i < 35; i++ ){
					if( faceImage[ i ] == null ){
						faceImage[ i ]= gSys.createResImage( 0, i );
					}
				}
				gSys.resFree( 0 );
				subProc++;
			}
			break;
		case 2:// common
			LoadSystemImage( 1, 0, 50 );
			subProc++;
			break;
		case 3:// common
			LoadSystemImage( 1, 50, 50 );
			subProc++;
			break;
		case 4:
			subProc++;
			break;
		case 5:// メインファイルロード
			if( !isRestartNow ){
				gEvt.setEventer( "evt00_data", "ENTRY_02_GOODS" );
				do{
					gEvt.mainProc();
				}while( gEvt.getPlayingCount() != 0 );

				gEvt.setEventer( "evt00_data", "ENTRY_03_SHOP" );
				do{
					gEvt.mainProc();
				}while( gEvt.getPlayingCount() != 0 );

				gEvt.setEventer( "evt00_data", "ENTRY_04_TAKARA" );
				do{
					gEvt.mainProc();
				}while( gEvt.getPlayingCount() != 0 );
			}
			subProc++;
			break;
		case 6:
			{
				gSys.loadResourceData( 0, "img_goods" );
				for( int i= 0; i < 70; i++ ){
					if( goodsImage[ i ] == null ){
						goodsImage[ i ]= gSys.createResImage( 0, i );
					}
				}
				gSys.resFree( 0 );
				subProc++;
			}
			break;
		case 7:
			CreateGoodsAnime();
			subProc++;
			break;
		case 8:
			if( !checkFlag( 6 ) ){
				int count= MathNeko( false );
				// If time passed but no cat is playing, try up to three more single ticks to bring
				// one in.
				if( count > 0 && checkPlayingNeko() == 0 ){
					for( int i= 0; i < 3; i++ ){
						MathNeko( true );
						if( checkPlayingNeko() > 0 ){
							break;
						}
					}
				}
				// セッティング食べ物のセット
				setItemAnime();
			}
			subProc++;
			break;
		case 9:
			// Sound effects are loaded in two halves over two frames.
			for( int i= 0; i < seFileName.length / 2; i++ ){
				if( seFileName[ i ] != null ){
					gAp.loadSE( seFileName[ i ], i );
				}
			}
			subProc++;
			break;
		case 10:
			for( int i= seFileName.length / 2; i < seFileName.length; i++ ){
				if( seFileName[ i ] != null ){
					gAp.loadSE( seFileName[ i ], i );
				}
			}
			subProc++;
			break;
		case 11:
			{
				saveSystemData();
				loadSnowDayNiwasaki( true );

				gSys.loadResourceData( 0, "img_a_face" );
				int[] kNeko= new int[ 30 ];
				int kNekoNum= 0;
				// The poster cat is picked at random from cats 0 to 20 with a nonzero count, and
				// cat 0 is used if there is none.
				for( int i= 0; i < 21; i++ ){
					if( techoDataCount[ i ] != 0 ){
						kNeko[ kNekoNum ]= i;
						kNekoNum++;
					}
				}
				if( kNekoNum == 0 ){
					kNeko[ 0 ]= 0;
					kNekoNum= 1;
				}
				kanbanNekoImg= gSys.createResImage( 0, kNeko[ rnd.nextInt( kNekoNum ) ] );
				gSys.resFree( 0 );
				procTimer= 0;
				changeGProc( 3, 4 , 4 );
				isGameNow= true;
				isRestartNow= false;
				isDispFoodEx[ 0 ]= isDispFoodEx[ 1 ]= true;
				subProc++;
			}
			break;
		case 50:// セーブデータを作成してもよろしいですか？
			if( !isYesNo ){
				if( retYesNo == 0 ){
					loadSystemData( true );
					LoadGameDatas();
					if( niwasakiScreen == null ){
						int niwaWidth= g.screenWidth - 640 + 640 + 770 + 10;
						niwasakiScreen= new HpExLib_Scroller(
								gSys, - g.orgX, - g.orgY,
								g.screenWidth, g.screenHeight, niwaWidth, g.screenHeight,
								0.64f);
						niwasakiScreen.setScrollHBar( - g.orgX, - g.orgY - 200, g.screenWidth, 40 );
						niwasakiScreen.scrollX= niwaScrollX;
					}
					// procTimer 1 skips the first-frame setup of step 0, which was just done here.
					procTimer= 1;
					subProc= 0;
					break;
				}
				setYesNo(
						"アプリを終了しますか？"  + "%r"
						+ "「いいえ」を選択すると再度" + "%r"
						+ "セーブデータをチェックします" ,
						140
						);
				subProc++;
			}
			break;
		case 51:// アプリを終了します(はい　いいえ）
			if( !isYesNo ){
				if( retYesNo == 0 ){
					subProc= 52;
					procTimer= 0;
					gFad.set( 0, 255, 64 );
					break;
				}
				// "No" goes back to step 0 and checks the save again.
				subProc= 0;
				procTimer= 0;
			}
			break;
		case 52:// 終了します
			procTimer++;
			// Exit only after the fade has had five frames.
			if( procTimer > 4 ){
				exit();
			}
			break;
		default:
			break;
		}
	}

	public void checkSnowDay(){
		Calendar cal= Calendar.getInstance();
		int year= cal.get( Calendar.YEAR );
		// Calendar months start at 0.
		int month= cal.get( Calendar.MONTH ) + 1;	// 0～11 +1
		int day= cal.get( Calendar.DATE );

		isSnowDay= false;
		for( int i= 0; i < snowDay; i++ ){
			if( year == snowDayData[ i ][ 0 ]
			   && month == snowDayData[ i ][ 1 ]
			   && day == snowDayData[ i ][ 2 ] ){
				isSnowDay= true;
				break;
			}
		}
	}

	public void loadSnowDayNiwasaki( final boolean isMustLoad ){
		// Reload only when slot 33 is empty or the caller forces it. The old images are freed
		// first.
		if( sysImage[ 33 ] == null || isMustLoad ){
			int i;
			for( i= 0; i < 12; i++ ){
				if( sysImage[ haikeiImageNum[ i ] ] != null ){
					gSys.freeImage( sysImage[ haikeiImageNum[ i ] ] );
				}
				sysImage[ haikeiImageNum[ i ] ]= null;
			}
			if( sysImage[ 45 ] != null ){
				gSys.freeImage( sysImage[ 45 ] );
			}
			sysImage[ 45 ]= null;

			// Save value 14 selects the background set. Set 2 has no veranda image, and other
			// values leave every slot empty.
			switch( sysSaveData[ 14 ] ){
			case 0:
				if( isSnowDay ){
					for( i= 0; i < 12; i++ ){
						sysImage[ haikeiImageNum[ i ] ]= gSys.createResIDImage( haikeiImageName[ 1 ][ i ] );
					}
					sysImage[ 45 ]= gSys.createResIDImage( "sysimg_haikei_engawa_snow" );
				}else{
					for( i= 0; i < 12; i++ ){
						sysImage[ haikeiImageNum[ i ] ]= gSys.createResIDImage( haikeiImageName[ 0 ][ i ] );
					}
					sysImage[ 45 ]= gSys.createResIDImage( "sysimg_haikei_engawa" );
				}
				break;
			case 1:
				for( i= 0; i < 12; i++ ){
					sysImage[ haikeiImageNum[ i ] ]= gSys.createResIDImage( haikeiImageName[ 2 ][ i ] );
				}
				sysImage[ 45 ]= gSys.createResIDImage( "sysimg_haikei_wa_engawa" );
				break;
			case 2:
				for( i= 0; i < 12; i++ ){
					sysImage[ haikeiImageNum[ i ] ]= gSys.createResIDImage( haikeiImageName[ 3 ][ i ] );
				}
				break;
			case 3:
				for( i= 0; i < 12; i++ ){
					sysImage[ haikeiImageNum[ i ] ]= gSys.createResIDImage( haikeiImageName[ 4 ][ i ] );
				}
				sysImage[ 45 ]= gSys.createResIDImage( "sysimg_haikei_mo_engawa" );
				break;
			}
		}
	}

	////////////////////////
	////////////////////////
	//
	//  ローディング表示
	//
	private void gDraw_Load(){
		g.setColor( 255, 255, 255, 255 );
		g.fillAll();
		g.setColor( 22, 16, 0 );
		g.setFont( 20 );
		g.drawString( "Ver. " + appVersion, 10 - g.orgX, 10 - g.orgY, 0 );

		g.drawImage( sysImage[ 140 ], 320, g.screenHeight - g.orgY, 9 );
		g.drawImage( sysImage[ 143 ], 320, 260, 1 );

		for( int i= 0; i < 10; i++ ){
			// Steps at 20 and above are the dialog states, so every piece is drawn unlit.
			if( subProc < 20 ){
				g.drawImage( sysImage[ subProc - 1 > i ? 142 : 141 ],  70 + i * 50, 571 + ( i & 1 ) * 45, 0 );
			}else{
				g.drawImage( sysImage[ 141 ],  70 + i * 50, 571 + ( i & 1 ) * 45, 0 );
			}
		}
		sysAnime[ 2 ].DrawAnimetion( g, 540, 882 + g.orgY, 0, 0 );

		if( subProc == 50 || subProc == 51 ){
			if( !isYesNo ){
				g.setColor( 0x00, 0x00, 0x00, 0x40 );
				g.fillAll();
				g.setAlpha( 0xff );
			}
		}
	}

	private int MathNeko( boolean isCountOne ){
		nekoPoint+= System.currentTimeMillis() - sysSaveLongData[ 0 ];

		if( nekoPoint > 0 ){
			// Elapsed time is counted in 5-minute ticks, e.g. 1,000,000 ms is 1000 s, which gives
			// 3 ticks.
			int checkCount= ( (int)(nekoPoint / 1000) ) / 300;
			int touchCount= checkTouchCount();
			// The touch shortcuts only apply in debug mode.
			if( ! isDebugMode ){
				touchCount= 0;
			}
			if( isDEBUG_COUNT_1day || touchCount == 2 ){
				// 一日経過
				checkCount= 288;
			}else if( isDEBUG_COUNT_12 || touchCount == 1 ){
				checkCount= 12;
			}else if( isDEBUG_COUNT_0 ){
				checkCount= 0;
			}
			// Keep only the part of a tick not yet counted, so it carries over to the next call.
			nekoPoint %= 300000;
			// Flag 5 or a single-step call always runs exactly one tick, whatever time has passed.
			if( checkFlag( 5 ) || isCountOne ){
				checkCount= 1;
			}
			addDebugLog( ( checkCount * 5 ) + "分が経過しました" );
			// Cap at 576 ticks, which is 48 hours; one day is 288 ticks.
			if( checkCount > 576 ){
				checkCount= 576;
			}	// 2日経過分まで

			for( int i= 0; i < checkCount; i++ ){
				checkNekoGoHome();
				int useFood= checkFoodState( 1 );
				// A single-step call skips places 8 to 13, and the counters 11 and 9 only advance
				// on ordinary ticks.
				if( useFood >= 0 && ! isCountOne ){
					for( int j= 8; j <= 13; j++ ){
						checkGoodsUse( j, useFood );
					}
					if( useFood >= 0 && ! isCountOne ){
						sysSaveData[11]++;
					}
				}
				useFood= checkFoodState( 0 );
				if( useFood >= 0 ){
					for( int j= 0; j <= 6; j++ ){
						checkGoodsUse( j, useFood );
					}
					if( useFood >= 0 && ! isCountOne ){
						sysSaveData[ 9 ]++;
					}
				}
			}
			saveSystemData();
			return checkCount;
		}else{
			saveSystemData();
			return 0;
		}
	}

	/**
	 * Maps the item in slot 0 (pos 0) or slot 7 (pos 1) to a food index. Returns -1 for no food
	 * and -2 once the eaten count reaches foodCount times 12.
	 */
	private int checkFoodState( final int pos ){
		int useFood= -1;
		int checkPos= 0;
		if( pos == 1 ){ checkPos= 7; }

		switch( setItem[ checkPos ] ){
		case 0: useFood= 0; break;
		case 1: useFood= 2; break;
		case 2: useFood= 3; break;
		case 96: useFood= 4; break;
		case 98: useFood= 1; break;
		}
		// 満腹を調べる
		if( useFood >= 0 ){
			if( sysSaveData[ dataNum[ pos ] ] >= foodCount[ useFood ] * 12 ){
				useFood= -2;
			}
		}
		return useFood;
	}

	/**
	 * Fraction of food left, from 0 to 1. For example, foodCount 2 gives 24 units, and 6 eaten
	 * gives 18/24 = 0.75. No food or a full count returns 0.
	 */
	private float checkFoodCount( final int pos ){
		float ret= 0f;
		int useFood= -1;
		int checkPos= 0;
		if( pos == 1 ){ checkPos= 7; }

		switch( setItem[ checkPos ] ){
		case 0: useFood= 0; break;
		case 1: useFood= 2; break;
		case 2: useFood= 3; break;
		case 96: useFood= 4; break;
		case 98: useFood= 1; break;
		}
		if( useFood >= 0
				&& sysSaveData[ dataNum[ pos ] ] < foodCount[ useFood ] * 12 ){
			ret=
				(float)( foodCount[ useFood ] * 12 - sysSaveData[ dataNum[ pos ] ] )
				/ ( foodCount[ useFood ] * 12 );
		}
		return ret;
	}

	/**
	 * Runs once per tick for each owned cat. Index 3 counts down to 0. When index 2 reaches 0, the
	 * visit ends and the reward is paid.
	 */
	private void checkNekoGoHome(){
		for( int i= 0; i < 150; i++ ){
			if( nekoOk[ i ] ){
				// プレイ中猫
				if( nekoState[ i ][ 3 ] > 0 ){
					nekoState[ i ][ 3 ]--;
				}
				if( nekoState[ i ][ 2 ] > 0 ){
					nekoState[ i ][ 2 ]--;
					if( nekoState[ i ][ 2 ] == 0 ){
						getOreiNiboshi( i, true );
						addDebugLog( nekoName[ i ] + "が帰りました" );
					}
				}
			}
		}
	}

	private void getOreiNiboshi( final int nekoNum, final boolean doFinish ){
		// Ticks stayed (index 6 minus the remaining index 2) times the cat's rate. A negative
		// value ends the visit without a reward.
		int getNiboshi= ( nekoState[ nekoNum ][ 6 ] - nekoState[ nekoNum ][ 2 ] )
					* nekoNiboshi[ nekoNum ];
		if( getNiboshi < 0 ){
			if( doFinish ){
				nekoState[ nekoNum ][ 2 ]= 0;
				// Index 3 grows by 8 to 23, because the low 4 bits give 0 to 15.
				nekoState[ nekoNum ][ 3 ]+= ( rnd.nextInt() & 0xf ) + 8;
			}
		}else{
			int gnp= getNiboshi / 2;
			if( gnp == 0 ){
				gnp= 1;
			}
			// Adds a random bonus below half. The result is then scaled by the place charm over
			// 25000. For example, 10 ticks at rate 500 give 5000, plus 1000 gives 6000, and charm
			// 100 makes 6000*100/100/250 = 24. The result is never below 1.
			getNiboshi+= rnd.nextInt( gnp );
			int itemPosID= nekoState[ nekoNum ][ 4 ];
			getNiboshi= nekoPosCharm[ itemPosID ] * getNiboshi / 100 / 250;
			if( getNiboshi <= 0 ){
				getNiboshi= 1;
			}
				// お礼データ
				if( oreiCount == 100 ){
					sysSaveData[ 5 ]+= oreiData[ 0 ][ 2 ];
					sysSaveData[ 6 ]+= oreiData[ 0 ][ 3 ];
					deleteOreiData( 0 );
				}
				oreiData[ oreiCount ][ 0 ]= (short)nekoNum;
				oreiData[ oreiCount ][ 1 ]= (short)nekoState[ nekoNum ][ 7 ];
				// Only a finished visit can give the other reward, with a 4% chance if index 0 is
				// above 7 and 8% otherwise. That reward is half of index 6, at least 1, stored in
				// column 3 instead of column 2.
				if( nekoState[ nekoNum ][ 2 ] == 0
						&& rnd.nextInt( 100 ) < ( nekoState[ nekoNum ][ 0 ] > 7 ? 4 : 8 ) ){
					oreiData[ oreiCount ][ 2 ]= (short)0;
					int getNum= nekoState[ nekoNum ][ 6 ] * 1 / 2;
					if( getNum < 1 ){
						getNum= 1;
					}
					oreiData[ oreiCount ][ 3 ]= (short)getNum;
				}else{
					oreiData[ oreiCount ][ 2 ]= (short)getNiboshi;
					oreiData[ oreiCount ][ 3 ]= (short)0;
				}
				oreiCount++;
			if( doFinish ){
				nekoState[ nekoNum ][ 2 ]= 0;
				nekoState[ nekoNum ][ 3 ]+= ( rnd.nextInt() & 0xf ) + 8;
			}
		}
	}

	/**
	 * Shifts the later rows down by one over a fixed 100 rows. oreiCount must be above 0.
	 */
	private void deleteOreiData( final int dNum ){
		for( int i= dNum; i < 99; i++ ){
			for( int j= 0; j < 4; j++ ){
				oreiData[ i ][ j ]= oreiData[ i + 1 ][ j ];
			}
		}
		oreiCount--;
	}

	private void checkGoodsUse( final int pNum, final int usedFood ){
		int iNum= setItem[ pNum ];
		if( iNum >= 0 ){
			// Play spots are tried from the last to the first.
			for( int i= itemPPNumber[ iNum ] - 1; i >= 0; i-- ){
				if( ! isUsingItem( pNum, i ) ){
					int pDNum= itemPlayPlace[ iNum ][ i ];
					int total= nekoLoveGoodsTotal[ pDNum ];
					if( total > 0 ){
						// Weighted draw: each owned cat takes away its liking for this play place
						// until the total drops below 0. If no owned cat takes the draw, cat 0 is
						// used.
						total= rnd.nextInt( total );
						int popNeko= 0;
						if( checkFlag( 5 ) ){
							popNeko= 0;
						}else{
							for( int j= 0; j < 150; j++ ){
								if( nekoOk[ j ] ){
									total-= nekoLoveGoods[ j ][ pDNum ];
									if( total < 0 ){
										popNeko= j;
										break;
									}
								}
							}
						}

						// Cat 108 and places 76/77 exclude each other while the other item is in
						// use.
						if( isBihindeNeko( popNeko )
							|| ( popNeko == 108 && pDNum == 77 && isUsingItemFromID( 76 ) >= 0 )
							|| ( pDNum == 76 && isUsingItemFromID( 77 ) == 108 ) ){
							// 出現させない
						}else{
							if( ! checkFlag( 5 ) ){
								// 出現確率をチェック
								// 積雪
								int charmValue= itemCharm[ pDNum ];
								if( isSnowDay ){
									// 雪の日と天気補正
									charmValue=
											( ( snowItemCharm[ pDNum ] * nekoTenki[ popNeko ] / 100 ) + 100 ) * charmValue / 100 ;
								}
								// The chance is out of 10000. For example, an encounter value of
								// 30 with charm 100 gives 3000, which is 30%.
								int kakuritsu= nekoEncount[ popNeko ][ usedFood ] * 100 * charmValue / 100;
								if( rnd.nextInt( 10000 ) < kakuritsu ){
									// The stay lasts 5 to 14 ticks.
									setNekoPlay( popNeko, pNum, i, rnd.nextInt( 10 ) + 5, usedFood );
									addDebugLog( nekoName[ popNeko ] + "がやってきました" );
									addDebugLog( "場所" + pNum + " No." + iNum + ":" + itemName[ iNum ] );
									lastComeTime[ popNeko ]= System.currentTimeMillis();
									if( checkFlag( 5 ) ){
										efOn( 6 );
										saveSystemData();
									}
								}
							}else{
								setNekoPlay( popNeko, pNum, i, rnd.nextInt( 10 ) + 5, usedFood );
								addDebugLog( nekoName[ popNeko ] + "がやってきました" );
								addDebugLog( "場所" + pNum + " No." + iNum + ":" + itemName[ iNum ] );
				            	lastComeTime[ popNeko ]= System.currentTimeMillis();
				    	    	if( checkFlag( 5 ) ){
				    	    		efOn( 6 );
				    	    		saveSystemData();
				    	    	}
							}
						}
					}
				}
			}
		}
	}
}
