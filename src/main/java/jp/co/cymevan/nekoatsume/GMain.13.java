package jp.co.cymevan.nekoatsume;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import jp.co.cymevan.library.ytcustom.HpLib_Animation;
import jp.co.cymevan.library.ytcustom.HpLib_Audio;
import jp.co.cymevan.library.ytcustom.HpLib_GSystem;
import jp.co.cymevan.library.ytcustom.HpLib_Graphics;
import jp.co.cymevan.library.ytcustom.HpLib_Image;
import jp.co.cymevan.library.ytcustom.HpLib_OpenGLView;

public class GMain extends HpLib_OpenGLView implements GMainHeader
{
	// [アルバム]
	static private final int[] albumSize = {286, 242, 246, 164};	// アルバムの表示サイズ

	public int		gameTimer;		// ゲームシステムタイマー

	public HpLib_Graphics g;
	public HpLib_Audio gAp;
	public GActivity act;
	public GButton gButton;
	public int		buttonActions;
	public HpLib_GSystem		gSys;
	
	public int			setItem[] = new int[30]; // 各場所に配置したアイテム

	public short		nekoState[][];	// ねこの状態表示

	// 画像関係
	public HpLib_Image		sysImage[];			// システム画像

	public HpLib_Animation		goodsAnime[];		// アイテムのアニメーション
	public int			itemAnimeNumber[];	// 対応するアニメ
	public int			itemPPNumber[];

	public HpLib_Image		faceImage[];		// 顔

	// ニワマップシステム
	private int placePos[][][];

	// ネコ
	public short nekoFaceNumber[];
	
	// その他
	public int				sysSaveData[];
	/**
	 * Best shot per cat, 1-based: value pcNum+1 marks picture pcNum.
	 */
	public int				techoBestShot[];
	
	// アルバム画像
	private HpLib_Image	albumImage[]; 	

	// アルバム関連
	public int			nekoPicNumber[];
	private float		nsfillter;

	// 画像関係
	private int albumPin[];
	private int albumPos[][];
	int	niwaScrollX;
	private int	photoMode;
	private int	pageX;
	private int  shotPoint;
	private int shotNumber;
	private int  subProc;

	private float pictureOneData[][];
	private int pictureOneNeko[];
	private HpLib_Image tempPicture;
	int           albumCursor;
	int		albumPage;				// ページ
	int		albumMaxPage;			// ページ最大数
	private int		deletePicNumber; // 削除する写真

	// 保存
	private String saveLastImagePath;

	// オプション
	private boolean	isOptionNow;
	private int	bgmBarData[];
	private int seBarData[];

	/**
	 * Builds one shot target per occupied play spot. An entry of setItem below zero is an empty
	 * place. For each spot j of the item, only the first playing cat found there (ids 0 to 149) is
	 * taken. pictureOneData and pictureOneNeko must have room for every occupied spot.
	 */
	private void SetShotPoint(boolean isLongTouch)
	{
		int i, j, s;

		shotPoint = 0;
		for (i = 0; i < setItem.length; i++) {
			if (setItem[i] < 0) {
				continue;
			}
			for	(j = 0; j < (int)itemPPNumber[setItem[i]]; j++) {
				// そのアイテムを使っているねこを検索
				for	(s = 0; s < 150; s++) {
					if (!isPlayingNeko(s))	{ continue; }
					if (nekoState[s][0] != i) { continue; }
					if	(nekoState[s][1] != j) { continue; }
					if	(goodsAnime[itemAnimeNumber[setItem[i]]] == null) { continue; }
					Rect rData = goodsAnime[itemAnimeNumber[setItem[i]]].GetFlameRect(4 + nekoState[s][1], 0, 0);
					
					// 座標値計算
					
					// 枠の幅
					pictureOneData[shotPoint][2] = 300;
					// The frame is 3:2. With a width of 300 the height is 300*2/3 = 200.
					pictureOneData[shotPoint][3] = pictureOneData[shotPoint][2] * 2 / 3;
					// The frame is centred on the cat's frame-rect corner, and the next line
					// raises it 20 px. Example: place x 100, rect left 50, so frame x = 100+50-150
					// = 0.
					pictureOneData[shotPoint][0] = placePos[sysSaveData[14]][i][0] + rData.left - pictureOneData[shotPoint][2] / 2;
					pictureOneData[shotPoint][1] = placePos[sysSaveData[14]][i][1] + rData.top - pictureOneData[shotPoint][3] / 2 - 20;
					pictureOneNeko[shotPoint] = s;
					// Button ids start at 12, one per shot point. The 80x80 hit area is centred in
					// the frame: 150-40 and 100-40 from its corner.
					gButton.setButton(shotPoint + 12, 1000, 1000, -1, null, (int)pictureOneData[shotPoint][0] + (int)pictureOneData[shotPoint][2] / 2  - 40, (int)pictureOneData[shotPoint][1] + (int)pictureOneData[shotPoint][3] / 2 - 40, 80, 80, 21, shotPoint);
					if	(isLongTouch) { gButton.setLongTouch(shotPoint + 12, 24); }
					
					shotPoint++;
					// Stops at one cat per spot, so a spot adds at most one shot point.
					break;
				}
			}
		}
	}

	// 写真を描く
	private void DrawAlbumPictures(int nNum)
	{
		int i, posX;
		int pcNum;

		// nekoPicNumber is a bit mask per cat. Bit 0 must be set, and albumImage[0] must be
		// loaded, for the album view. Otherwise the "No picture" card is drawn.
		if (((int)nekoPicNumber[nNum] & 1) != 0 && albumImage[0] != null) {
			// Covers the previous, current and next page (18 slots), so neighbours show while
			// pageX scrolls.
			for (i = -6; i < 12; i++) {
				pcNum = albumPage * 6 + i;
				if (pcNum < 0) { continue;	}
				if ((nekoPicNumber[nNum] & (1 << pcNum)) == 0) { continue;	}
				if (albumImage[pcNum] == null)	{ continue;	}
				// ((i+6)/6)-1 gives -1, 0 or +1 screen widths. Example: albumPage 2, i 7 gives
				// pcNum 19, slot 1, one screen to the right.
				posX = (albumPos[(i + 6) % 6][0]  + (((i + 6) / 6) - 1) * g.screenWidth - pageX);
				// 枠
				if (pcNum + 1 == techoBestShot[nNum]) {
					g.drawImage(sysImage[9], posX, albumPos[pcNum % 6][1], 0);
				} else {
					g.drawImage(sysImage[8], posX, albumPos[pcNum % 6][1], 0);
				}
				// 写真
				DrawPicture(albumImage[pcNum], posX + 2 + (albumSize[0] - albumSize[2]) / 2, albumPos[pcNum % 6][1] + 20, albumSize[2], albumSize[3]);
				// 画鋲
				g.drawImage(sysImage[albumPin[pcNum % 6]], posX + 142 - 2, albumPos[pcNum % 6][1] - 27, 0);
				// カーソル
				if ((pcNum % 6) == albumCursor && subProc == 200) {
					g.drawImage(sysImage[184], posX + 142, albumPos[pcNum % 6][1], 1);
					g.setAlpha(gSys.getReturnPos(gameTimer, 16) * 16);
					g.drawImage(sysImage[185], posX + 142, albumPos[pcNum % 6][1], 1);
					g.setAlpha(255);
				}
			}
			DrawPage(albumPage + 1, albumMaxPage);
			return;
		}
		i = 0;
		g.drawImage(sysImage[8], albumPos[i][0], albumPos[i][1], 0);
		g.colorFilter(nsfillter, nsfillter, nsfillter);
		// 猫の顔
		g.drawImage(faceImage[nekoFaceNumber[nNum]], albumPos[i][0] + 142, albumPos[i][1] + 100, 3);
		// Resets the tint so later draws are not dimmed by nsfillter.
		g.colorFilter(1.0f, 1.0f, 1.0f);
		// 文字
		g.setFont(24);
		g.setColor(0, 0, 0, 128);
		
		g.drawString("No picture", albumPos[i][0] + 142, albumPos[i][1] + 160, 1);
		// Restores full alpha after the half-transparent text colour.
		g.setAlpha(255);
		g.drawImage(sysImage[albumPin[i]], albumPos[i][0] + 142 - 2, albumPos[i][1] - 27, 0);
	}

	private void setModeAll()
	{
	}


	// ---------------------------------------------------------------------------------
	//	リネーム
	// ---------------------------------------------------------------------------------
	private boolean	renameFile(String srcName, String distName)
	{
		boolean isOK = false;
		try {
            // パス生成
            String path = act.getFileStreamPath("").getAbsolutePath() + "/";
            String fName = path + srcName + ".png";
            File oldFile = new File(fName);
            fName = path + distName + ".png";
            File newFile = new File(fName);
            
			// Returns false when renameTo fails or any exception is thrown.
			if (oldFile.renameTo(newFile)) {
				isOK = true;
			}
		} catch (Exception e) {}
		return isOK;
	}

	// ---------------------------------------------------------------------------------
	//	ファイル削除
	// ---------------------------------------------------------------------------------
	private boolean	removeFile(String fName)
	{
        boolean isOK = false;
		
        try {
            // パス生成
            String path = act.getFileStreamPath("").getAbsolutePath() + "/";
            String ffff = path + fName + ".png";
            File cFile = new File(ffff);
            // The result reports only that no exception was thrown; delete()'s own result is not
            // checked.
            cFile.delete();
            isOK = true;
        } catch (Exception e) {}
		return isOK;
	}

	// ---------------------------------------------------------------------------------
	//	ファイルチェック
	// ---------------------------------------------------------------------------------
	private boolean	checkFile(String fName)
	{
		boolean isExist = false;
		
        try {
            // パス生成
            String path = act.getFileStreamPath("").getAbsolutePath() + "/";
            String ffff = path + fName + ".png";
            File cFile = new File(ffff);

            isExist = cFile.exists();
        } catch (Exception e) {}

		return isExist;
	}

	// ---------------------------------------------------------------------------------
	//	BitMapをSDカードに保存
	// ---------------------------------------------------------------------------------
	private boolean saveBitmapToSd(Bitmap bitmap, String fName)
	{
		boolean isOK = false;
		String fileName, path;
    	try {
	        // A null name means a user screenshot, saved to external storage under a timestamp and
	        // registered in the media store. A given name saves to internal storage without
	        // registration.
	        if (fName == null) {
		        // sysSaveData[13] selects between the two folder names.
		        if (sysSaveData[13] == 1) {
		        	path = Environment.getExternalStorageDirectory().getPath() + "/screen shot/Neko Atsume/";
		        } else {
		        	path = Environment.getExternalStorageDirectory().getPath() + "/screen shot/Nako Atsume/";
		        }
	    		Date mDate = new Date();
	    		// Names are accurate to the second. A second save in the same second overwrites
	    		// the first, since append is false.
	    		SimpleDateFormat fileNameFm = new SimpleDateFormat("yyyyMMdd_HHmmss");
	    		fileName = fileNameFm.format(mDate) + ".png";
	        } else {
	        	// internal
		        path = act.getFileStreamPath("").getAbsolutePath() + "/";
	    		fileName = fName + ".png";	        	
	        }
            
	        // ディレクトリ作成
	        File makeDir = new File(path);
	        // The folder must exist before the stream opens, or the write throws.
	        if (!makeDir.exists() ){
	            makeDir.mkdirs();
	        }

            FileOutputStream fos = new FileOutputStream(path + fileName,false);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            // Set only after the PNG has been written.
            saveLastImagePath = path + fileName;

            // AndroidのDBに登録しライブラリ側に反映
 	        if (fName == null) {
	            registAndroidDB(path + fileName);
	 	    }
	        
			// 保存OK
            isOK = true;
        } catch(Exception e) {
            Log.e("Error", "" + e.toString());
        }
        return isOK;
	}

	// ---------------------------------------------------------------------------------
	//	AndroidのDBに登録し、ライブラリ側に反映
	// ---------------------------------------------------------------------------------
	private void registAndroidDB(String path)
	{
    	ContentValues values = new ContentValues();
    	ContentResolver contentResolver = act.getContentResolver();
    	values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		values.put(MediaStore.Images.Media.DATA, path);
		contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	// ---------------------------------------------------------------------------------
	//	sdカードからロード
	// ---------------------------------------------------------------------------------
	private byte [] loadBufferFromSd(String fName)
	{
		int iLoadSize = 0;
        byte readBuffer[] = null;
        FileInputStream fis = null;
        
        try {
            // パス生成
            String path = act.getFileStreamPath("").getAbsolutePath() + "/";
            String fileName = fName + ".png";
            
            // ファイル読み込み
            fis = new FileInputStream(path + fileName);
            
			// Buffer size comes from available(). An empty file returns null.
			iLoadSize = fis.available();

	        if (iLoadSize > 0) {
	            readBuffer = new byte[iLoadSize];
				int iLoad = 0, iCount;
	            byte []pData;
				while (iLoad < iLoadSize)	{
					// Reads in chunks of at most 300 KB (307200 bytes). A read of -1 ends early
					// and leaves the rest zero.
					pData = new byte[iLoadSize - iLoad > 1024 * 300 ? 1024 * 300 : iLoadSize - iLoad];
					iCount = fis.read(pData, 0, pData.length);
					if (iCount < 0)	{
						break;
					}
					System.arraycopy(pData, 0, readBuffer, iLoad, iCount);
					iLoad += iCount;
				}
				fis.close();
	        } else {
                readBuffer = null;
	        }
        } catch (Exception e) {
             // If the failure comes after allocation, the partly filled buffer is still returned.
             Log.e("Error", "" + e.toString());
        }
        finally {
        	if (fis != null) {
        		try {
    	            fis.close();
     			} catch (Exception e) {}
        	}
        }
		
		return readBuffer;
	}

	// ============================================
	//	描画
	// ============================================

	// カメラ要素
	private void gDraw_Camera()
	{
		int i, autoGuide;

		// Indexed by photoMode (0 to 3), one column per top button: 1.0 is lit and 0.5 is dimmed.
		float photoButtonMode[][] = {{1.0f, 0.5f, 0.5f},
									 {0.5f, 1.0f, 0.5f},
									 {1.0f, 0.5f, 0.5f},
									 {0.5f, 0.5f, 1.0f}};

		// 庭
		DrawNiwasaki(false);
		
		// 補助線
		autoGuide = -80 - niwaScrollX;
		
		// カーソル
		if (subProc != 50 && subProc != 55 && subProc != 60 && subProc != 65 &&
			subProc != 100 && subProc != 101 && subProc != 102 && subProc != 103 && subProc != 104 &&
			subProc != 105 && subProc != 106) {	
			if (photoMode == 1 || photoMode == 3) {
				g.setColor(0, 0, 255, 16 + gSys.getReturnPos(gameTimer, 16));
				g.fillAll();
				g.setAlpha(255);
				g.drawImage(sysImage[175], 320, 480, 3);
			} else if (photoMode == 2) {
				g.setColor(0, 0, 255, 16 + gSys.getReturnPos(gameTimer, 16));
				// Uses pictureOneData[shotNumber], so shotNumber must be below shotPoint.
				g.fillRect(pictureOneData[shotNumber][0], pictureOneData[shotNumber][1], pictureOneData[shotNumber][2], pictureOneData[shotNumber][3]);
				g.setColor(255, 255, 255, 255);
				g.drawRect(pictureOneData[shotNumber][0], pictureOneData[shotNumber][1], pictureOneData[shotNumber][2], pictureOneData[shotNumber][3]);
				g.drawImage(sysImage[175], pictureOneData[shotNumber][0] + pictureOneData[shotNumber][2] / 2, pictureOneData[shotNumber][1] + pictureOneData[shotNumber][3] / 2, 3);
			} else {
				for (i = 0; i < shotPoint; i++) {
						g.drawImage(sysImage[199], pictureOneData[i][0] + pictureOneData[i][2] / 2 + autoGuide, pictureOneData[i][1] + pictureOneData[i][3] / 2, 3);
				}
			}
			g.colorFilter(photoButtonMode[photoMode][0], photoButtonMode[photoMode][0], photoButtonMode[photoMode][0]);
			g.drawImage(sysImage[176], 10 - g.orgX + 120 , 10 - g.orgY, 0);
			g.colorFilter(photoButtonMode[photoMode][1], photoButtonMode[photoMode][1], photoButtonMode[photoMode][1]);
			g.drawImage(sysImage[177], 10 - g.orgX + 240 , 10 - g.orgY, 0);
			// The third mode button appears only when flag 20 is set.
			if (checkFlag(20)) {
				g.colorFilter(photoButtonMode[photoMode][2], photoButtonMode[photoMode][2], photoButtonMode[photoMode][2]);
				g.drawImage(sysImage[178], 10 - g.orgX + 360 , 10 - g.orgY, 0);
			}
			g.colorFilter(1.0f, 1.0f, 1.0f);	
		}

		// 確認
		if (subProc == 61) {
			gDraw_YesNo();
			g.drawImage(sysImage[8], 177, 160, 0);
			DrawPicture(tempPicture, 177 + 2 + (albumSize[0] - albumSize[2]) / 2, 180, albumSize[2], albumSize[3]);
		}
		
		if (subProc == 63) {
			g.setColor(0, 0, 0, 64);
			g.fillAll();
			g.setAlpha(255);
			DrawAlbumPictures(pictureOneNeko[shotNumber]);
		}
		
		// 削除
		if (subProc == 64) {
			gDraw_YesNo();
			g.drawImage(sysImage[8], 177, 160, 0);
			DrawPicture(albumImage[deletePicNumber], 177 + 2 + (albumSize[0] - albumSize[2]) / 2, 180, albumSize[2], albumSize[3]);
		}

	}


	// 設定画面

	private void gSubProc_Option()
	{
		// Closing the options rebuilds only button 0.
		switch (buttonActions) {
		case 1: // おしまい
			gAp.playSE(1);
			isOptionNow = false;
			gButton.deleteAll();
			gButton.setButton(0, 152, 152, -1, null, 10 - g.orgX, 10 - g.orgY, 122, 128, 0, 0);
			break;
		}

	
		// BGMバー
		if (gSys.checkStartRect(bgmBarData[0] - 30, bgmBarData[1] - 10, 420 - 24, 80)) {
			// Each volume step is 33 px along the bar. Example: a touch 165 px right of the bar
			// start gives a target of 5. Touches left of the start give 0 or less.
			int goVol = (gSys.ppEx[gSys.ctPP] - bgmBarData[0]) / 33;
			// Moves one step per call toward the target, held to 0 to 10. Sound, BGM volume and
			// save happen only when the value really changed. The player receives 0 to 100.
			if (sysSaveData[3] < goVol) {
				sysSaveData[3]++;
				if (sysSaveData[3] > 10) {
					sysSaveData[3] = 10;
				} else {
					gAp.playSE(2);
					gAp.setBGMVolume(sysSaveData[3] * 10);
					saveSystemData();
				}
			} else if (sysSaveData[3] > goVol) {
				sysSaveData[3]--;
				if (sysSaveData[3] < 0) {
					sysSaveData[3] = 0;
				} else {
					gAp.playSE(2);
					gAp.setBGMVolume(sysSaveData[3] * 10);
					saveSystemData();
				}
			}
		}

		// SEバー
		if (gSys.checkStartRect(seBarData[0] - 30, seBarData[1] - 10, 420 - 24, 80)) {
			// Same 33 px steps as the BGM bar, applied to sysSaveData[2].
			int goVol = (gSys.ppEx[gSys.ctPP] - seBarData[0]) / 33;
			if (sysSaveData[2] < goVol) {
				sysSaveData[2]++;
				if (sysSaveData[2] > 10) {
					sysSaveData[2] = 10;
				} else {
					gAp.playSE(2);
					gAp.setSEVolume(sysSaveData[2] * 10);
					saveSystemData();
				}
			} else if (sysSaveData[2] > goVol) {
				sysSaveData[2]--;
				if (sysSaveData[2] < 0) {
					sysSaveData[2] = 0;
				} else {
					gAp.playSE(2);
					gAp.setSEVolume(sysSaveData[2] * 10);
					saveSystemData();
				}
			}
		}
	}	
}
