/*
 * Runs the startup loading sequence as a state machine in which each updateState call performs one
 * step and sets the next state. Along the way it resets flags, loads or creates save data, runs
 * entry event scripts to completion, loads goods images and sounds in halves, and picks random
 * caption and flyer textures before stopping at state 12. When no save loads, it branches through
 * language selection (40) and yes/no dialogs (50–52) that either create a save or exit.
 * drawVersion paints the loading screen, deriving its ten progress marks from the same state
 * value. Separate helpers set holiday and season flags from today's date, write PNGs to external
 * or private storage, and register saved images with the media store.
 */
package jp.co.cymevan.nekoatsume;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import jp.co.cymevan.engine.core.Animation;
import jp.co.cymevan.engine.core.GameScene;
import jp.co.cymevan.engine.core.Graphics;
import jp.co.cymevan.engine.core.Sound;
import jp.co.cymevan.engine.core.Texture;
import jp.co.cymevan.engine.core.TextureManager;
import jp.co.cymevan.engine.core.Window;
import jp.co.cymevan.view.Balloon;

// This class covers the loading state flow, the season checks, drawing the loading screen,
// and saving images.
public class AlbumScreen extends GameScene
{
	/**
	 * Target table for the rows that insertImageRecord inserts.
	 */
	private static final Uri imageContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	/**
	 * Computed once when the class loads, from the external storage root; insertImage writes its
	 * files under this directory.
	 */
	private static final String albumDir = Environment.getExternalStorageDirectory().toString() + "/Neko Atsume";

	public int gameMode;
	public Fader fader;
	public Graphics canvas;
	public TextureManager textureManager;
	public Sound sound;
	public Stage stage;
	public EventManager eventManager;
	public ButtonManager buttons;
	public int subState;
	public Random random;
	public Menu menu;
	int scrollX;
	int tickCount;
	/**
	 * Only the first holidayCount rows of holidays are scanned by checkHoliday.
	 */
	int holidayCount;
	boolean hasFoodBonus;
	boolean isSpring;
	boolean isSummer;
	boolean isAutumn;
	boolean isWinter;
	public int dialogResult2;
	public PopupView popupView;
	Balloon balloon;
	public boolean dimScreen;
	public boolean hasPhoto;
	public boolean advicePending;
	private int adIndex;
	/**
	 * Current loading step, which drawVersion also reads to fill the progress marks.
	 */
	private int state;
	/**
	 * Counts calls within states 0 and 52; state 50 sets it to 1 so that returning to state 0
	 * skips the one-time setup block.
	 */
	private int stateTimer;
	private Texture logoImage;
	private Texture loadingImage;
	private String lastSavedPath;
	private Texture captionImage;
	private Texture flyerImage;
	private int lastAction = 0;
	boolean isNewGame = false;
	public int language = 0; // 영어일 경우 1
	public Window[] windows = new Window[1];
	public int[] slots = new int[10];
	public byte[] flags2 = new byte[300];
	public int[] slotItems = new int[30];
	public boolean[] slotUsed = new boolean[30];
	public short[][] catData;
	public int[] itemValues;
	public String[] soundNames;
	public Texture[] images;
	public Animation[] sprites;
	public int[] counters;
	public boolean dialogOpen;
	public byte[] buffer;
	public int[] visitCounts;
	public int[] slots2;
	public int[] itemCounts;
	public boolean[] isOccupied;
	public String[] nekoNames;
	int[][] holidays; // {년, 월, 일}
	int dialogResult;
	String version;
	private boolean[] isDone;
	boolean campaignActive;
	private boolean imagesReady;
	private boolean bgmPlaying;
	private boolean bgReady;
	private boolean changed;
	boolean adReadPending;
	public int adTimer;
	public boolean confirmed;
	public int[] catEncounters;
	public String[] catNames;
	public int[] catFlags;
	private boolean isResume;
	public boolean exitRequested;
	private int shortSaveUpdated;
	public GActivity activity;

	/**
	 * Each call advances the loading sequence by at most one state, so the work is spread over
	 * many calls; states 0 and 52 wait several calls by counting stateTimer.
	 */
	private void updateState()
	{
		int i = 0;

		switch ( state )
		{
			case 0:	// 리셋 상태
				adReadPending = false;
				campaignActive = false;
				dimScreen = false;
				confirmed = false;
				adTimer = 0;
				hasPhoto = false;
				advicePending = false;
				dialogResult = 0;

				// Textures from an earlier pass are dropped so that re-entering state 0 from state
				// 50 or 51 starts without them.
				if ( logoImage != null )
				{
					textureManager.release( logoImage );
					logoImage = null;
				}
				if ( loadingImage != null )
				{
					textureManager.release( loadingImage );
					loadingImage = null;
				}

				// One-time setup runs only on the first call of state 0.
				if ( stateTimer == 0 )
				{
					if ( isResume )
						runEntryEvent();
					gameMode = language;

					if ( isNewGame || isResume )
						onKey( 0 );

					fader.start( 2, 0, 255 );
					bgReady = false;
					changed = false;

					sprites[ 3 ].setMotion( random.nextInt( 7 ) );

					if ( !isNewGame )
					{
						// On failure the break leaves before stateTimer is incremented. A
						// Japanese-locale device goes straight to the create-save dialog (state
						// 50), while any other locale gets two buttons and waits in state 40 for a
						// language choice.
						if ( !loadGame( false ) )	// 로드 실패
						{
							if ( Locale.JAPAN.equals( Locale.getDefault() ) )
							{
								language = 0;
								gameMode = 0;
								showMessage( "セーブデータが見つかりません%r新しくセーブデータを%r作成してもよろしいですか？", 140 );
								state = 50;
							}
							else
							{
								// 언어 선택 버튼
								language = 1;
								gameMode = 1;
								state = 40;

								// State 40 later reads the chosen language from button 0's value.
								buttons.addButton( 0, 583, 583, -1, null, 120, 300, 122, 128, 56, 0 );
								buttons.addButton( 1, 582, 582, -1, null, 340, 300, 122, 128, 56, 1 );
							}
							break;
						}

						// 로드 성공
						migrateSaveData();
					}

					if ( balloon == null )
					{
						// Evaluates to canvas.width + 780; for example, a width of 640 gives 1420.
						int x = canvas.width - 640 + 640 + 770 + 10;

						balloon = new Balloon( textureManager, -canvas.offsetX, -canvas.offsetY,
								canvas.width, canvas.height,
								x, canvas.height, 0.64f );
						balloon.setArea( -canvas.offsetX, -canvas.offsetY - 200, canvas.width, 40 );
						// The balloon is built only once, here or in state 50, and is reused on
						// later passes.
						balloon.x = scrollX;
					}
				}

				stateTimer++;
				// The heavy setup runs on the call that brings stateTimer to 6, which is the sixth
				// call of state 0, or the fifth when state 50 entered with stateTimer 1.
				if ( stateTimer > 5 )
				{
					checkHoliday();
					checkSpringSeason();
					checkSummerSeason();
					checkAutumnSeason();
					checkWinterSeason();

					loadGame( true );
					shortSaveUpdated = 0;

					if ( isResume )
					{
						// On resume, names still equal to their default are cleared so that the
						// loop below refills them from the current nekoNames.
						for ( i = 0; i < 150; i++ )
						{
							if ( isOccupied[i] && catNames[i].equals( nekoNames[i] ) )
							{
								catNames[i] = "";
							}
						}
					}

					if ( !isNewGame || isResume )
					{
						eventManager.load( "evt00_data", "ENTRY_01_NEKO" );
						// Steps the event script synchronously until its status returns to 0; a
						// do-while always runs at least one step.
						do{
							eventManager.step();
						}while(eventManager.getStatus() != 0);
					}

					// 이름이 없는 고양이에게는 기본 이름을 붙인다
					for ( i = 0; i < 150; i++ )
					{
						if ( isOccupied[i] )
							if ( catNames[i] == null || catNames[i].equals( "" ) )
								catNames[ i ] = nekoNames[ i ];
					}

					state = 1;
					stateTimer = 0;
				}
				break;

			case 1:
				// counters[19] holds pending popups, and at most one is shown and consumed per
				// load, because state 1 runs once per load.
				if ( counters[19] > 0 )
				{
					popupView = new PopupView( this, 8, null );
					popupView.show();
					counters[ 19 ]--;
				}

				openFlyer();

				bgmPlaying = false;
				state = 2;
				saveOptionData();
				break;

			case 2:
				{
					// The item reset is split between states 2 and 3, with second arguments 0 and
					// 50, so each call does only part of the work.
					resetItems(1, 0, 50);
					state = 3;
				}
				break;

			case 3:
				{
					resetItems(1, 50, 50);
					state = 4;
				}
				break;

			case 4:
				// Does no work, but it still counts as one step of the progress display.
				state = 5;
				break;


			case 5:
				// Existing or resumed games replay these five entry scripts in a fixed order, each
				// run to completion; new games skip them.
				if ( !isNewGame || isResume )
				{
					eventManager.load( "evt00_data", "ENTRY_05_GOODS_BASE" );
					do
					{
						eventManager.step();
					} while ( eventManager.getStatus() != 0 );

					eventManager.load( "evt00_data", "ENTRY_06_GOODS_BASE2" );
					do
					{
						eventManager.step();
					} while ( eventManager.getStatus() != 0 );

					eventManager.load( "evt00_data", "ENTRY_02_GOODS" );
					do
					{
						eventManager.step();
					} while ( eventManager.getStatus() != 0 );

					eventManager.load( "evt00_data", "ENTRY_03_SHOP" );
					do
					{
						eventManager.step();
					} while ( eventManager.getStatus() != 0 );

					eventManager.load( "evt00_data", "ENTRY_04_TAKARA" );
					do
					{
						eventManager.step();
					} while ( eventManager.getStatus() != 0 );
				}

				state = 6;
				break;

			case 6:
				loadGoodsImages( 0 );
				state = 7;
				break;

			case 7:
				reloadSlotImages();
				imagesReady = false;
				state = 8;
				break;

			case 8:
				// Unless flag 6 is set, elapsed time is applied. If it reports progress but no
				// unlocked occupied slot results, up to three more passes with true are tried,
				// stopping at the first one that yields an occupant; i is still 0 from its
				// declaration.
				if ( !isFlagSet( 6 ) )
				{
					if ( applyElapsedTime( false ) > 0 )
					{
						if ( countOccupied() == 0 )
						{
							for ( ; i < 3; i++ )
							{
								applyElapsedTime( true );
								if ( countOccupied() > 0 )
								{
									break;
								}
							}
						}
					}

					updateSlots();
				}
				state = 9;
				break;

			case 9:
				i = 0;
				// Sounds load in two halves across states 9 and 10, with the array index doubling
				// as the sound id. With 9 names, state 9 loads 0–3 and state 10 loads 4–8, because
				// integer division gives 4.
				while ( i < soundNames.length / 2 )
				{
					if ( soundNames[ i ] != null )
						sound.load( soundNames[ i ], i );
					i++;
				}
				state = 10;
				break;

			case 10:
				i = soundNames.length / 2;
				while ( i < soundNames.length )
				{
					if ( soundNames[ i ] != null )
						sound.load( soundNames[ i ], i );
					i++;
				}
				state = 11;
				break;

			case 11:
			{
				{
					debugLog( "Game Load Finish" );
					loadBackground(true);

					textureManager.loadSheet( 0, "img_a_face" );
					int[] tmp = new int[ 30 ];
					int max = 0;
					// Candidates are indices 0–26 whose encounter count and flag are both nonzero.
					// If none qualify, index 0 is used so that random.nextInt never receives 0,
					// which would throw.
					for ( int a = 0; a < 27; a++ )
					{
						if ( catEncounters[ a ] != 0 )
						{
							if ( catFlags[ a ] != 0 )
							{
								tmp[ max++ ] = a;
							}
						}
					}

					if ( max == 0 )
					{
						tmp[ 0 ] = 0;
						max = 1;
					}

					if ( captionImage != null )
					{
						textureManager.release( captionImage );
					}

					// The face texture is taken from the sheet before the sheet is unloaded.
					captionImage = textureManager.getTexture( 0, tmp[ random.nextInt( max ) ] );
					textureManager.unloadSheet( 0 );

					// The flyer is chosen by the same rule, and its index is kept in adIndex.
					if ( !activity.hideFlyer )
					{
						textureManager.loadSheet( 0, "img_flyer" );
						tmp = new int[ 30 ];
						max = 0;
						for ( int a = 0; a < 27; a++ )
						{
							if ( catEncounters[ a ] != 0 )
							{
								if ( catFlags[ a ] != 0 )
								{
									tmp[ max++ ] = a;
								}
							}
						}

						if ( max == 0 )
						{
							tmp[ 0 ] = 0;
							max = 1;
						}

						if ( flyerImage != null )
						{
							textureManager.release( flyerImage );
						}

						adIndex = tmp[ random.nextInt( max ) ];
						flyerImage = textureManager.getTexture( 0, adIndex );
						advicePending = true;

						textureManager.unloadSheet( 0 );
					}

					checkNekokabegamiUnlocks();
					stateTimer = 0;
					setFade( 3, 4, 4 );
					isResume = false;
					dialogOpen = true;
					isNewGame = false;
					isDone[ 0 ] = true;
					isDone[ 1 ] = true;

					flags2[ 0 ] = 100;
					state = 12;
					// No case handles state 12, so later calls fall to default and do nothing.
					lastAction = -1;
					onLoadFinished();
					break;
				}
			}

			case 40:
			{
				// Any subState other than 56 leaves the state unchanged, so the language buttons
				// stay up.
				switch ( subState )
				{
					case 56:
					{
						language = buttons.getValue( 0 );
						gameMode = language;

						state = 50;
						buttons.clear();

						runEntryEvent();
						onKey( 0 );

						if ( language == 0 )
						{
							showMessage( "セーブデータが見つかりません%r新しくセーブデータを%r作成してもよろしいですか？", 140 );
						}
						else
						{
							showMessage( "No save file found.%rA new save file will be created.%rIs this okay?", 140 );
						}
					}
					break;
				}
				break;
			}
			case 50:
				// Each dialog state waits while exitRequested is set. A result of 0 creates and
				// loads a save, then restarts state 0 with stateTimer 1; any other result asks
				// whether to quit.
				if ( !exitRequested )
				{
					if ( dialogResult2 == 0 )
					{
						loadGame( true );
						migrateSaveData();

						if ( balloon == null )
						{
							int x = canvas.width - 640 + 640 + 770 + 10;

							balloon = new Balloon( textureManager, -canvas.offsetX, -canvas.offsetY,
									canvas.width, canvas.height,
									x, canvas.height, 0.64f );
							balloon.setArea( -canvas.offsetX, -canvas.offsetY - 200, canvas.width, 40 );
							balloon.x = scrollX;
						}

						stateTimer = 1;
						state = 0;
						break;
					}

					if ( language == 0 )
					{
						showMessage( "アプリを終了しますか？%r「いいえ」を選択すると再度%rセーブデータをチェックします", 140 );
					}
					else
					{
						showMessage( "Do you want to quit the game?%rSelect \"no\" to check for a%rsave file again.", 140 );
					}
					state = 51;
				}
				break;

			case 51:
				if ( !exitRequested )
				{
					// A result of 0 fades out and quits through state 52; any other result returns
					// to state 0 with stateTimer 0, so the save check runs again from the start.
					if ( dialogResult2 == 0 )
					{
						state = 52;
						stateTimer = 0;
						fader.start( 0, 255, 64 );
						break;
					}
					state = 0;
					stateTimer = 0;
				}
				break;

			case 52:
				stateTimer++;
				// exitApp is reached on the fifth call of state 52, and on every call after that.
				if ( stateTimer > 4 )
					exitApp();
				break;

			default:
				break;
		}
	}

	/**
	 * Today's month is converted from Calendar's 0-based value and compared field by field with
	 * each holiday row; the first full match sets the flag and stops the scan.
	 */
	private void checkHoliday()
	{
		Calendar calendar = Calendar.getInstance();
		int y = calendar.get( Calendar.YEAR );
		int m = calendar.get( Calendar.MONTH ) + 1 ;
		int d = calendar.get( Calendar.DAY_OF_MONTH );

		hasFoodBonus = false;
		for ( int i = 0; i < holidayCount; i++ )
		{
			if ( y == holidays[ i ][ 0 ] ) {
				if ( m == holidays[ i ][ 1 ] ) {
					if ( d == holidays[ i ][ 2 ] )
					{
						hasFoodBonus = true;
						break;
					}
				}
			}
		}
	}

	/**
	 * The four season checks split the months as spring April–May, summer June–August, autumn
	 * September–October and winter December–February; March and November set no season flag.
	 */
	private void checkSpringSeason()
	{
		Calendar calendar = Calendar.getInstance();
		int mm = calendar.get( Calendar.MONTH ) + 1;

		isSpring = false;
		if ( mm == 4 || mm == 5 )
		{
			isSpring = true;
		}
	}

	private void checkSummerSeason()
	{
		Calendar calendar = Calendar.getInstance();
		int mm = calendar.get( Calendar.MONTH ) + 1;

		isSummer = false;
		if ( mm == 6 || mm == 7 || mm == 8 )
		{
			isSummer = true;
		}
	}

	private void checkAutumnSeason()
	{
		Calendar calendar = Calendar.getInstance();
		int mm = calendar.get( Calendar.MONTH ) + 1;

		isAutumn = false;
		if ( mm == 9 || mm == 10 )
		{
			isAutumn = true;
		}
	}

	private void checkWinterSeason()
	{
		Calendar calendar = Calendar.getInstance();
		int mm = calendar.get( Calendar.MONTH ) + 1;

		isWinter = false;
		if ( mm == 12 || mm == 1 || mm == 2 )
		{
			isWinter = true;
		}
	}

	/**
	 * Paints a white screen, the version string at the top-left, the footer image and an animated
	 * sprite, then the progress panel.
	 */
	private void drawVersion()
	{
		canvas.setColor( 255, 255, 255, 255 );
		canvas.fillScreen();
		canvas.setTextColor( 22, 16, 0 );
		canvas.setFontSize( 20 );

		// 좌측 상단에 버전 표시
		canvas.drawString( "Ver. " + version, 10 - canvas.offsetX, 10 - canvas.offsetY, 0 );

		canvas.drawTexture( images[ 584 ], 320.0f, canvas.height - canvas.offsetY, 9 );

		sprites[ 3 ].draw( canvas, 540, canvas.offsetY + 882, 0, 0 );

		// The panel and the dimming are skipped only when all of these hold: the state is 0, the
		// game is resuming, and the language differs from gameMode or is negative.
		if ( ( state != 0 ) || ( !isResume ) || ( ( language == gameMode ) && ( language >= 0 ) ) )
		{
			// State 40 leaves out the panel, since the language buttons are shown there.
			if(state != 40) {
				canvas.drawTexture( images[ 587 ], 320.0f, 260.0f, 1 );

				// 로딩 진행 표시
				for ( int i = 0; i < 10; i++ )
				{
					if ( state < 20 )
					{
						// Mark i takes image 586 when state-1 > i, otherwise 585. State 5 fills
						// marks 0–3, and state 11 fills all ten. Odd marks sit 45 pixels lower,
						// which makes a zigzag.
						canvas.drawTexture( images[ ( state - 1 ) > i ? 586 : 585 ], ( 50 * i ) + 70, ( 45 * ( i & 1 ) ) + 571, 0 );
					}
					else
					{
						canvas.drawTexture( images[ 585 ], ( 50 * i ) + 70, ( 45 * ( i & 1 ) ) + 571, 0 );
					}
				}
			}

			// 대화상자 표시 중에는 화면을 어둡게
			if ( ( state == 50 ) || ( state == 51 ) )
			{
				if ( !exitRequested )
				{
					// A dark overlay at alpha 64 sits behind the dialog; alpha is then restored to
					// 255 for the draws that follow.
					canvas.setColor( 0, 0, 0, 64 );
					canvas.fillScreen();
					canvas.setAlpha( 255 );
				}
			}
		}
	}

	/**
	 * Each occupied slot has columns 3 and 2 counted down toward zero. Only the call that takes
	 * column 2 from 1 to 0 grants the reward and logs the return; a value already at 0 triggers
	 * nothing.
	 */
	private void updateReturns()
	{
		for ( int i = 0; i < 150; i++ )
		{
			if ( isOccupied[ i ] )
			{
				if ( catData[ i ][ 3 ] > 0 )
				{
					catData[ i ][ 3 ]--;
				}

				if ( catData[ i ][ 2 ] > 0 )
				{
					catData[ i ][ 2 ]--;
					if ( catData[ i ][ 2 ] == 0 )
					{
						produceReward( i, true );
						addLog( new StringBuilder( String.valueOf( nekoNames[ i ] ) ).append( "が帰りました" ).toString() );
					}
				}
			}
		}
	}

	/**
	 * Slots holding a negative item are skipped and keep their previous slotUsed value.
	 */
	private void updateSlots()
	{
		for ( int i = 0; i < slotItems.length; i++ )
		{
			if ( slotItems[ i ] >= 0 )
			{
				slotUsed[ i ] = applyPlacement( i, true );
			}
		}
	}

	/**
	 * A slot counts only when it is both occupied and unlocked.
	 */
	private int countOccupied()
	{
		int count = 0;
		for ( int i = 0; i < 150; i++ )
		{
			if ( isOccupied[ i ] && isUnlocked( i ) )
				count++;
		}
		return count;
	}

	private int saveBitmap( Bitmap b, String path , boolean useScale) {
		return saveBitmapToFile(b, path, useScale, false);
	}
	/**
	 * Returns 0 on success, 1 on any exception, or the positive code from checkStoragePermission.
	 * A null path writes a timestamp-named PNG to external storage and registers it with the media
	 * store. A non-null path writes path + ".png" into the app's private files directory and does
	 * not register it.
	 */
	private int saveBitmapToFile( Bitmap b, String path, boolean useScale, boolean isWallpaper ) {
		String jpegName;
		String jpegPath;
		FileOutputStream fOut = null;
		try
		{
			if ( path == null )
			{
				int fileCheckReuslt = checkStoragePermission();
				if(fileCheckReuslt > 0) return fileCheckReuslt;

				if(isWallpaper == true)
				{
					jpegPath = Environment.getExternalStorageDirectory().getPath() + "/wallpaper/Neko Atsume/";

					Date date = new Date();
					SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
					jpegName = "wallpaper_" + dataFormat.format(date) + ".png";
				}
				else
				{
					// A value of 1 in counters[13] selects the first directory; any other value
					// selects the second.
					if(counters[13] == 1)
					{
						jpegPath = Environment.getExternalStorageDirectory().getPath() + "/screen shot/Neko Atsume/";
					}
					else
					{
						jpegPath = Environment.getExternalStorageDirectory().getPath() + "/screen shot/Nako Atsume/";
					}

					Date date = new Date();
					SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
					jpegName = dataFormat.format(date) + ".png";
				}
			}
			else
			{
				jpegPath = activity.getFileStreamPath( "" ).getAbsolutePath() + "/";
				jpegName = path + ".png";
			}

			File f = new File( jpegPath );
			if ( !f.exists() )
			{
				f.mkdirs();
			}

			// Opened with append false, so an existing file of the same name is truncated.
			fOut = new FileOutputStream( jpegPath + jpegName, false );
			if(useScale == true)
			{
				// Converts a 300×200 area in canvas units to screen pixels; for example,
				// screenWidth 1080 over width 640 gives 506.
				int bitmapWidth = (int)(300.0f * canvas.screenWidth / canvas.width);
				int bitmapHeight = (int)(200.0f * canvas.screenHeight / canvas.height);
				Bitmap bmp = Bitmap.createScaledBitmap(b, bitmapWidth, bitmapHeight, false);
				bmp.compress( Bitmap.CompressFormat.PNG, 100, fOut );
			}
			else
			{
				b.compress( Bitmap.CompressFormat.PNG, 100, fOut );
			}
			fOut.close();

			// Set only after the stream closes without an exception.
			lastSavedPath = jpegPath + jpegName;
			if ( path == null )
			{
				registerImage( jpegPath + jpegName );
			}
		}
		catch ( Exception j )
		{
			Log.e( "Error", "" + j.toString() );
			if ( fOut != null )
			{
				try
				{
					fOut.close();
				}
				catch ( Throwable e )
				{
				}
			}
			return 1;
		}
		return 0;
	}

	/**
	 * Draws a tiled background, then the frame centred and shifted 10 pixels down, then the mask
	 * stretched to maskWidth×maskHeight at its offset inside the frame, then the band near the
	 * mask's horizontal centre, 27 pixels above the frame.
	 */
	private Bitmap composeFrame(Bitmap frame, int width, int height, Bitmap bg, Bitmap mask, int maskX, int maskY, int maskWidth, int maskHeight, Bitmap band) {
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas target = new Canvas(result);

		// 배경을 타일로 채운다
		for(int row = 0; row < (bg.getHeight() + height - 1) / bg.getHeight(); ++row)
		{
			for(int col = 0; col < (bg.getWidth() + width - 1) / bg.getWidth(); ++col)
			{
				target.drawBitmap(bg, bg.getWidth() * col, bg.getHeight() * row, null);
			}
		}

		int frameWidth = frame.getWidth();
		int frameHeight = frame.getHeight();
		int left = (width - frameWidth) / 2;
		int top = (height - frameHeight) / 2 + 10;
		target.drawBitmap(frame, left, top, null);
		target.drawBitmap(mask, new Rect(0, 0, mask.getWidth(), mask.getHeight()), new Rect(left + maskX, top + maskY, maskWidth + left + maskX, maskHeight + top + maskY), null);
		target.drawBitmap(band, left + maskX + maskWidth / 2 - 2, top - 27, null);
		return result;
	}

	/**
	 * A single timestamp serves as the title, the filename and the date-taken value.
	 */
	private Uri insertImage(ContentResolver cr, Bitmap source) {
		long now = System.currentTimeMillis();
		String title = formatTimestamp(now);
		return this.insertImageRecord(cr, title, now, AlbumScreen.albumDir, title, source);
	}

	private Uri insertImageRecord( ContentResolver cr, String title, long dateTaken, String path, String filename, Bitmap source )
	{
		OutputStream outStream = null;
		String filePath = path + "/" + filename;
		Uri url = null;
		try
		{
			File dir = new File( path );
			if ( !dir.exists() )
				dir.mkdirs();

			File file = new File( path, filename );
			// When the file already exists, it is deleted and created again before writing.
			if ( file.createNewFile() )
			{
				outStream = new FileOutputStream( file );
				source.compress( Bitmap.CompressFormat.PNG, 100, outStream );
			}
			else
			{
				file.delete();
				if ( file.createNewFile() )
				{
					outStream = new FileOutputStream( file );
					source.compress( Bitmap.CompressFormat.PNG, 100, outStream );
				}
			}

		}
		catch ( Exception e )
		{
			// 파일 저장에 실패하면 등록하지 않는다
			return url;
		}
		finally
		{
			if ( outStream != null )
			{
				try
				{
					outStream.close();
				}
				catch ( Throwable e )
				{
				}
			}
		}

		// The "_data" column records the absolute file path; any exception while writing returns
		// null before this insert runs.
		ContentValues values = new ContentValues( 7 );
		values.put( MediaStore.Images.Media.TITLE, title );
		values.put( MediaStore.Images.Media.DISPLAY_NAME, filename );
		values.put( MediaStore.Images.Media.DATE_TAKEN, dateTaken );
		values.put( MediaStore.Images.Media.MIME_TYPE, "image/png" );
		values.put( "_data", filePath );

		return cr.insert( imageContentUri, values );
	}
}
