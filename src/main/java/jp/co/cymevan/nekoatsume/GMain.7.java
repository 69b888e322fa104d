package jp.co.cymevan.nekoatsume;

import android.content.Intent;
import java.text.SimpleDateFormat;
import java.util.Date;
import jp.co.cymevan.library.ytcustom.HpLib_GSystem;
import jp.co.cymevan.library.ytcustom.HpLib_Graphics;
import jp.co.cymevan.library.ytcustom.HpLib_Image;
import jp.co.cymevan.library.ytcustom.HpLib_OpenGLView;

public class GMain extends HpLib_OpenGLView implements GMainHeader
{
	/**
	 * Frame width and height, then the picture width and height drawn inside it; (286-246)/2+2 =
	 * 22 px centres the 246x164 picture in the frame.
	 */
	private static final int albumSize[] = {286, 242, 246, 164};
	
	//const Pic Datas
	private final static float powerPosx = 478;
	private final static float powerPosy = 372;
	private final static float specialPosx = 478;
	private final static float specialPosy = 270;
	private final static float nummberPosx = 478;
	private final static float nummberPosy = 474;
	private final static float takeshitaPosx = 204;
	private final static float takeshitaPosy = 474;

	private final static float nameposx = 320;
	private final static float nameposy = 140;
	private final static float faceposx = 200;
	private final static float faceposy = 300;
	
	private final static float sampleposx = 60;
	private final static float sampleposy = 210;
	
	public final static int TECHOMODE_TITLE = 0;
	public final static int TECHOMODE_TITLE2 = 1;
	
	//Image Datas
	public HpLib_Image []faceImage;
	public HpLib_Image []sysImage;
	private HpLib_Image []techoPicture;
	private HpLib_Image []takaraImage;
	private HpLib_Image []albumImage;
	
	//image Nums
	int []takaraNumFromID;
	int []takaraImgNum;
	
	private float nsfillter;
	
	//cat names
	public String []nekoUName;
	public String []nekoSeikaku;
	public String []nekoKenami;
	
	private int []useItemBest;
	public int []techoBestShot;
	public long []lastComeTime;
	
	public short []nekoFaceNumber;
	public short []nekoTakaraID;
	public short []nekoPower;
	
	public int []techoDataCount;
	public int []techoEntryed;
	public int []nekoPicNumber;
	public boolean isNoRestart;
	
	int checkTakara;
	
	private GSelectList goodsList;
	GSelectList albumList;
	
	//ItemDatas.
	public String []itemName;
	
	
	private Intent mkbInt2;
	
	public int gameTimer;
	public int buttonActions;

	private int selectedNeko;		//Neko On Album/Techou
	private int selectedList;
	private int techoMaxPage;
	private int techoListMax;
	private int moveCursorNumber;
	private int deletePicNumber;
	private int movePicNumber;
	private int techoTkX;
	private int techoTkY;
	
	private int techoScene;
	
	private int pageX;
	
	private int []techoListData;
	
	private int techoPage;
	
	public HpLib_GSystem gSys;
	public HpLib_Graphics g;
	public GActivity act;
	public GButton gButton;
	private int subProc;
	
	private int techoPos[][];
	
	// Moves later pictures into empty album slots so the slots stay contiguous
	private void reSortAlbum(int nNum)
	{
		// The mask is rebuilt from scratch, so stale bits from deleted pictures are dropped.
		nekoPicNumber[nNum] = 0;
		
		//Resort
		for(int i=0;i<18;i++)
		{
			if(!checkFile(getPicName(nNum,i)))			//Empty slot
			{
				for(int j=i+1;j<18;j++)
				{
					if(checkFile(getPicName(nNum,j)))	//Found a picture to move
					{
						// The source slot j is now empty, so a later pass of the outer loop fills
						// it from further on.
						renameFile(getPicName(nNum,j),getPicName(nNum,i));
						// techoBestShot is a 1-based slot number with 0 meaning none, so it
						// follows the moved picture.
						if(techoBestShot[nNum] == (j+1))
							techoBestShot[nNum] = i+1;
						nekoPicNumber[nNum] |= (1<<i);
						break;
					}
				}
			}
			else
				nekoPicNumber[nNum] |= (1<<i);
		}

		saveSystemData();
	}
	
	private void loadAlbum(int nNum)
	{
		byte []b;
		
		nekoPicNumber[nNum] = 0;
		
		for(int i=0;i<18;i++)
		{
			// The previous image in the slot is freed first; slots with no file on the SD card
			// stay null.
			gSys.freeImage(albumImage[i]);
			albumImage[i] = null;
			b = loadBufferFromSd(getPicName(nNum,i));
			if(b != null)
			{
				albumImage[i] = gSys.createImage(b,0,b.length);
				nekoPicNumber[nNum] |= (1<<i);
			}
		}
		
		saveSystemData();
	}
	
	private void setHideTechoButton()
	{
		// Button 1 shows only when an earlier page exists, button 2 only when a later one does.
		if(techoPage != 0)
		{
	 		gButton.isEnable[1] = true;
	 		gButton.isHide[1] = false;
		}
		else
		{
	 		gButton.isEnable[1] = false;
	 		gButton.isHide[1] = true;
		}
	 	if(techoPage < techoMaxPage-1)
	 	{
	 		gButton.isEnable[2] = true;
	 		gButton.isHide[2] = false;
	 	}
	 	else
	 	{
	 		gButton.isEnable[2] = false;
	 		gButton.isHide[2] = true;
	 	}
 	}
	private void renameStart(String defName)
	{
		// A null default is turned into an empty string before it goes into the intent extra.
		if(defName == null)
			defName = "";
		isNoRestart = true;
		mkbInt2 = new Intent(act,InputEditText.class);
		mkbInt2.putExtra("GETSTRING",defName);
		mkbInt2.putExtra("GETTITLESTRING","名前を入力してください");
		mkbInt2.putExtra("GETHINTSTRING","8文字までの名前");
		mkbInt2.putExtra("GETSTEINGLIMIT",8);
		act.nowUnActivity = true;
		act.startActivityForResult(mkbInt2, 1);
	}

	private void aikotobaStart()
	{
		String defName = "";
		mkbInt2 = new Intent(act,InputEditText.class);
		mkbInt2.putExtra("GETSTRING",defName);
		mkbInt2.putExtra("GETTITLESTRING","あいことばを入力してください");
		mkbInt2.putExtra("GETHINTSTRING","あいことば");
		mkbInt2.putExtra("GETSTEINGLIMIT",32);
		act.nowUnActivity = true;
		isNoRestart = true;
		act.startActivityForResult(mkbInt2, 1);
	}
	
	private void enqueteStart()
	{
		isNoRestart = true;
		act.nowUnActivity = true;
		// Any pending runnable is removed first so only one text box request is queued.
		if(act.runnable != null)
		{
			if(act.handler != null)
				act.handler.removeCallbacks(act.runnable);
			act.runnable = null;
		}
		act.handler.post(act.runnable = new Runnable(){
			@Override
			public void run()
			{
				act.createEnqueteTextBox();
			}
		});
	}
	
	// Index of the previous (move < 0) or next list entry that has data, or -1 if none
	private int getTechoNext(int move)
	{
		int i;
		if(move < 0)
		{
			// The loop has an empty body and stops on the first entry whose count is non-zero.
			for(i=selectedList-1;i>=0 && techoDataCount[techoListData[i]] == 0;i--);
			if(i < 0)
				return -1;
		}
		else
		{
			for(i=selectedList+1;i<techoListMax && techoDataCount[techoListData[i]] == 0;i++);
			if(i >= techoListMax)
				return -1;
		}
		return i;
	}
	
	private void gDraw_Techou()
	{
		int x,y;
		int nNum,snum;
		int tNum = 0;
		
		if(techoScene == TECHOMODE_TITLE)
		{
			DrawBackTile(203);
			
			g.drawImage(sysImage[202],g.screenWidth-g.orgX-28,-g.orgY+28,4);
			if(goodsList != null)
				goodsList.draw();
			// Draws the previous, current and next pages of four cards each, so the cards are in
			// place while pageX slides.
			for(int i=-4;i<8;i++)
			{
				snum = techoPage*4 + i;
				if(snum >= 0 && snum < techoListMax)
				{
					// ((i+4)/4-1) is -1, 0 or +1 screens; e.g. i=5 uses slot 1 of the next page,
					// one screen to the right.
					x = techoPos[(i+4)%4][0] + ((i+4)/4-1)*g.screenWidth - pageX;
					// Cards are 300 px wide; ones fully off screen are skipped.
					if(x <= g.screenWidth - g.orgX && x+300 >= 0)
					{
						y = techoPos[(i+4)%4][1];
						g.drawImage(sysImage[204],x,y,0);
						
						//Neko Face
						nNum = techoListData[snum];
						
						g.setFont(24);
						g.setColor(0,0,0);
						// A count of zero means the cat has not been seen, so its name and face
						// stay hidden.
						if(techoDataCount[nNum] == 0)
						{
							g.drawString("？？？？",x+300/2-9,y+30,1);
							g.drawImage(faceImage[34],x+300/2-9+4,y+150+4+10,3);
						}

						else if(techoEntryed[nNum] > 0)
						{
							g.drawString(nekoUName[nNum],x+300/2-9,y+30,1);
							
							if(techoPicture[nNum] != null)
								DrawPicture(techoPicture[nNum],
									x-3 + (albumSize[0] - albumSize[2])/2+2,y+56+20,
									albumSize[2],albumSize[3]);
							else
								g.drawImage(faceImage[nekoFaceNumber[nNum]],x+300/2-9+4,y+150+4+10,3);
							
							if(techoEntryed[nNum] == 1 || techoEntryed[nNum] == 3)
							{
								g.drawImage(sysImage[201],x+234,y+100,3);
							}
						}
						else
						{
							g.drawString(nekoUName[nNum],x+300/2-9,y+30,1);
							
							// Seen but not entered: the face is drawn through the darkening
							// filter.
							g.colorFilter(nsfillter,nsfillter,nsfillter);
							g.drawImage(faceImage[nekoFaceNumber[nNum]],x+300/2-9+4,y+150+4+10,3);
							g.backColorFilter();
						}
						
						g.setFont(24);
						g.setColor(0,0,0);
						// lastComeTime is in epoch milliseconds; 0 means never, shown as a dashed
						// date.
						if(lastComeTime[nNum] > 0)
						{
							Date mDate = new Date(lastComeTime[nNum]);
							SimpleDateFormat fileNameFm = new SimpleDateFormat("yyyy/MM/dd");
							g.drawString(fileNameFm.format(mDate),x+300/2-9,y+30+226,1);
						}
						else
						{
							g.drawString("----/--/--",x+300/2-9,y+30+226,1);
						}
						g.setFont(24);
						g.setColor(0,0,0);
					}
				}
			}
			DrawPage(techoPage+1,techoMaxPage);
		}
		else if(techoScene == TECHOMODE_TITLE2)
		{
			DrawBackTile(203);
			g.drawImage(sysImage[202],g.screenWidth-g.orgX-28,-g.orgY+28,4);
			
			g.drawImage(sysImage[205],27,120,0);
			
			g.setFont(24);
			g.setColor(0,0,0);
			if(techoEntryed[selectedNeko] > 0)
			{
				g.setFont(28);
				
				g.drawString(nekoSeikaku[selectedNeko],specialPosx,specialPosy,1);
				g.drawString(""+nekoPower[selectedNeko],powerPosx,powerPosy,1);
				g.drawString(""+techoDataCount[selectedNeko],nummberPosx,nummberPosy,1);
				g.drawString(nekoKenami[selectedNeko],takeshitaPosx,takeshitaPosy,1);
				g.drawString(nekoUName[selectedNeko],nameposx,nameposy,1);
			}
			else
			{
				g.setFont(28);
				
				g.drawString("？？？？？",specialPosx,specialPosy,1);
				g.drawString("???",powerPosx,powerPosy,1);
				g.drawString(""+techoDataCount[selectedNeko],nummberPosx,nummberPosy,1);
				g.drawString(nekoKenami[selectedNeko],takeshitaPosx,takeshitaPosy,1);
				g.drawString(nekoUName[selectedNeko],nameposx,nameposy,1);
				
				// The filter stays on so the face or picture below is darkened too; it is reset at
				// colorFilter(1,1,1).
				g.colorFilter(nsfillter,nsfillter,nsfillter);
			}

			//Techou
			if(techoBestShot[selectedNeko] > 0)
			{
				g.drawImage(sysImage[8],sampleposx,sampleposy,0);
				DrawPicture(techoPicture[selectedNeko],
						(int)sampleposx + (albumSize[0] - albumSize[2])/2+2,(int)(sampleposy+20),albumSize[2],albumSize[3]);
			}
			else
			{
				g.drawImage(faceImage[nekoFaceNumber[selectedNeko]],faceposx,faceposy,3);
				
				g.setFont(24);
				g.setColor(0,0,0,128);
				g.drawString("No picture",faceposx,faceposy+60,1);
				g.setAlpha(255);
			}

			
			
			
			//Item
			g.setFont(26);
			g.setColor(0,0,0,255);
			for(int i=0;i<3;i++)
			{
				// A negative entry marks an empty item slot.
				if(useItemBest[i] >= 0)
					g.drawString(itemName[useItemBest[i]],75+29,607+39*i,0);
			}
	
			g.colorFilter(1,1,1);
			gButton.draw(0);
			
			// Treasure flags are stored at the treasure ID plus 100.
			if(checkFlag(nekoTakaraID[selectedNeko]+100))
			{
				g.drawImage(sysImage[192],techoTkX,techoTkY,0);
				tNum = takaraImgNum[takaraNumFromID[nekoTakaraID[selectedNeko]]];
				// The treasure is drawn at half size; subtracting a quarter of its size centres
				// it, e.g. 100 px wide gives 50 px at x+63-25.
				x = (takaraImage[tNum].width/2);
				y = (takaraImage[tNum].height/2);
				g.drawScaleImage(takaraImage[tNum],techoTkX+63-takaraImage[tNum].width/4,techoTkY+56-takaraImage[tNum].height/4,
					x,y,0);
			}
			else
				g.drawImage(sysImage[194],techoTkX,techoTkY,0);
			
			// The treasure overlay returns early, so the later overlays and the final button draw
			// are skipped.
			if(subProc == 101)
			{
				drawTakaramono(checkTakara);
				drawTakaraInfo(checkTakara);
				return;
			}

		}
		else
		{
			DrawBackTile(7);
			g.drawImage(sysImage[6],g.screenWidth-g.orgX-28,-g.orgY+28,4);
			if(albumList != null)
				albumList.draw();
			
			DrawAlbumPictures(selectedNeko);
		}
		
		if(subProc == 205)
		{
			gDraw_YesNo();
			g.drawImage(sysImage[8],177,160,0);
			DrawPicture(albumImage[deletePicNumber],
					177 + (albumSize[0] - albumSize[2])/2+2,180,albumSize[2],albumSize[3]);
		}
		
		//Picture being moved
		if(subProc == 201)
		{
			g.setAlpha(128);
			// Offsets 143 and 121 are half of the 286x242 frame, centring the dragged picture on
			// the touch point.
			g.drawImage(sysImage[8],gSys.ppEx[moveCursorNumber] - 143,gSys.ppEy[moveCursorNumber] - 121,0);
			DrawPicture(albumImage[movePicNumber],
					(int)gSys.ppEx[moveCursorNumber] - 143 + (albumSize[0] - albumSize[2])/2+2,
					(int)gSys.ppEy[moveCursorNumber] - 121 + 20,albumSize[2],albumSize[3]);
			g.setAlpha(255);

			
		}
		
		gButton.draw(0);
	}
	
	private void DrawPicture(HpLib_Image imgv,int x,int y,int w,int h)
	{
		// A null image or failed draw is caught, and "Read error" is centred in the picture area.
		try {
			 g.drawScaleRegion(imgv,0,0,imgv.width,imgv.height,x,y,w,h,0);
		}
		catch(Exception e)
		{
			g.setFont(24);
			g.setColor(0,0,0,192);
			g.drawString("Read error",w/2 + x,h/2+y,3);
			g.setAlpha(255);
		}
	}
	
	private void DrawBackTile(int num)
	{
		// Tiles step 110 down and 120 across; the timer modulo wraps each offset after one tile,
		// so the pattern scrolls seamlessly.
		for(int j= -g.orgY - gameTimer%110;j < g.screenHeight+110-110;j+=110)
		{
			for(int i = -120-g.orgX + (gameTimer%120);i < g.screenWidth+120+120;i+=120)
			{
				g.drawImage(sysImage[num],	i,j,	32);
			}
		}
	}
	
	private void gProc_Album()
	{
		switch(subProc)
		{
		// Buttons are cleared once, then the state waits for button action 0.
		case 0:
			gButton.deleteAll();
			subProc = 1;
			break;
		case 1:
			switch(buttonActions)
			{
			case 0:
				subProc = 10;
				break;
			}
		}
	}
	
	private void gDraw_Album()
	{
		DrawBackTile(7);
		g.drawImage(sysImage[6],g.screenWidth-g.orgX-28,-g.orgY+28,4);
	}
	
}
