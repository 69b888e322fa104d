/*
 * Loads game data from the adventure engine's event stream into shared tables on GMain, and routes
 * a talk command to the engine. The engine calls gameOriEvent with a command code. For
 * EV_ENTRY_DATA it reads a 2-byte section number and passes it to ms_EV_ENTRY_DATA, which reads
 * that section's records in a fixed order with readEvent and readEventString, so every read has to
 * match the stream layout exactly. Many lists end at a negative ID, and the scratch array ex
 * carries IDs and counters between the loops of one section.
 */
package jp.co.cymevan.nekoatsume;

import jp.co.cymevan.adventure.HpExLib_Adventure;
import jp.co.cymevan.library.ytcustom.HpLib_GSystem;
import jp.co.cymevan.library.ytcustom.HpLib_Graphics;

public class GEvent extends HpExLib_Adventure implements GMainHeader, GEventHeader
{
  GMain	gMain;
  HpLib_Graphics	g;

  /**
   * Scratch values for the parser: ex[0] usually holds the ID just read and ex[1] and ex[2] hold
   * counters. Being fields, their values survive between calls.
   */
  private int[] ex	=	new int[20];
  private String[]	exStr	=	new String[10];

  public GEvent(GMain gMain_)
  {
    super(
      gMain_.gSys, 0,
      gMain_.gMes,
      5,
      gMain_.t,
      null,
      gMain_.ef,
      gMain_.sList,
      null,
      null
    );

    gMain = gMain_;
    g = gMain_.g;
  }

  // event talk
  public boolean ms_EV_TALK()
  {
    // The 2-byte value read first is discarded. Only the two strings that follow go to the
    // two-argument ms_EV_TALK, and its result is returned.
    readEvent(2);
    exmoji[0] = readEventString();
    exmoji[1] = readEventString();

    return	ms_EV_TALK(exmoji[0], exmoji[1]);
  }

  // HpExLib_Adventureより
  public void entryMessage(String title, String mes)
  {
    gMain.gMes.setMessage(title, mes);
  }

  // 独自イベント
  public boolean gameOriEvent(int nowEvent)
  {
    // Codes other than EV_ENTRY_DATA read nothing and return true; after loading entry data the
    // method returns false.
    boolean	goNextEvent = true;
    switch(nowEvent)
    {
    case EV_ENTRY_DATA:
      ms_EV_ENTRY_DATA(readEvent(2));
      goNextEvent = false;
      break;
    }
    return	goNextEvent;
  }

  /*****************************************
　エントリ用指定
  *****************************************/
  private void ms_EV_ENTRY_DATA(int dataKind)
  {
    int	nowPos;
    switch(dataKind)
    {
    // 表示位置
    case 0:
      while(true)
      {
        // The (byte) cast makes any value with bit 7 set negative, for example 255 becomes -1,
        // which ends the list, so usable IDs here run from 0 to 127.
        ex[0] = (byte) readEvent(1);
        if(ex[0] < 0)	break;
        gMain.sobjName[ex[0]] = readEventString();
        gMain.sobjPos[ex[0]][0] = (byte) readEvent(1);
        gMain.sobjPos[ex[0]][1] = (byte) readEvent(1);
      }
      while(true)
      {
        ex[0] = (byte) readEvent(1);
        if(ex[0] < 0)	break;
        ex[1] = readEvent(1);	// 頂点の数
        // One extra row closes the outline: with 4 vertices, rows 0 to 3 hold the points and row 4
        // repeats row 0.
        gMain.buttonPoly[ex[0]] = new int[ex[1] + 1][2];
        for(int i = 0; i < ex[1]; i++)
        {
          // Coordinates pass through (short), so a 2-byte value above 32767 is stored as a
          // negative number.
          gMain.buttonPoly[ex[0]][i][0] = (short) readEvent(2);
          gMain.buttonPoly[ex[0]][i][1] = (short) readEvent(2);
        }
        // 閉じる
        gMain.buttonPoly[ex[0]][ex[1]][0] = gMain.buttonPoly[ex[0]][0][0];
        gMain.buttonPoly[ex[0]][ex[1]][1] = gMain.buttonPoly[ex[0]][0][1];
      }

      // Exactly 90 strings are read with no terminator, so the stream has to hold that many.
      for(int i = 0; i < 90; i++)
        gMain.strPos[i] = readEventString();

      while(true)
      {
        ex[0] = (short) readEvent(2);
        if(ex[0] < 0)	break;

        ex[1] = readEvent(2);				// 名前の数
        // The count only sizes the two arrays. The inner loop stops at a negative set value, not
        // at the count, so the stream's entry count has to agree with it.
        gMain.sysImageName[ex[0]] = new String[ex[1]];
        gMain.sysImageSet[ex[0]]  = new short[ex[1]];

        for(int i = 0; ; i++)
        {
          ex[2] = (short) readEvent(2);
          if(ex[2] < 0)	break;
          gMain.sysImageName[ex[0]][i] = readEventString(); 	// ファイル名
          gMain.sysImageSet[ex[0]][i] = (short) ex[2];
        }
      }
      while(true)
      {
        ex[0] = (short)	readEvent(2);		// システムエントリ
        if(ex[0] < 0)	break;
        gMain.exMessage[ex[0]] = readEventString();
      }
      while(true)
      {
        ex[0] = (byte)	readEvent(1);		// エフェクト音名前
        if(ex[0] < 0)	break;
        gMain.seFileName[ex[0]] = readEventString();
      }
      // 読み飛ばし
      while(true)
      {
        // These ID and string pairs are read only to move past them; nothing is stored.
        ex[0] = (short)	readEvent(2);
        if(ex[0] < 0)	break;
        readEventString();
      }

      // ヘルプ
      for(int i = 0; i < 10; i++)
      {
        // Ten pages are always read. The negative kind is stored before the break, so each page's
        // row list in helpData_kind ends with a negative marker.
        for(int j = 0; ; j++)
        {
          ex[0] = (short) readEvent(2);
          gMain.helpData_kind[i][j] = ex[0];
          if(ex[0] < 0)	break;

          // Kind 0 reads a string and kind 1 a 2-byte image number; any other non-negative kind
          // reads no further fields for that row.
          switch(ex[0])
          {
          case 0:
            gMain.helpData_moji[i][j] = readEventString();
            // 【】『』を色指定に置換
            gMain.helpData_moji[i][j] = HpLib_GSystem.strSwap(gMain.helpData_moji[i][j], "\u3010", "@cc1111ff@");
            gMain.helpData_moji[i][j] = HpLib_GSystem.strSwap(gMain.helpData_moji[i][j], "\u3011", "@cb@");
            gMain.helpData_moji[i][j] = HpLib_GSystem.strSwap(gMain.helpData_moji[i][j], "\u300e", "@ccff1111@");
            gMain.helpData_moji[i][j] = HpLib_GSystem.strSwap(gMain.helpData_moji[i][j], "\u300f", "@cb@");
            // Each pair's opening mark becomes a colour tag, and both closing marks become the
            // same @cb@ tag. After the string come a 1-byte flag, true only when it equals 1, and
            // a 2-byte height.
            gMain.helpData_center[i][j] = (readEvent(1) == 1);
            gMain.helpData_height[i][j] = readEvent(2);
            break;
          case 1:
            gMain.helpData_image[i][j] = readEvent(2);
            gMain.helpData_center[i][j] = (readEvent(1) == 1);
            gMain.helpData_height[i][j] = readEvent(2);
            break;
          }
        }
      }
      while(true)
      {
        // Further pages are given by index. Unlike the ten above, these also total their row
        // heights into helpDataHeight, for example rows of 30 and 120 give 150; the terminator row
        // is not added.
        nowPos = (short) readEvent(2);
        if(nowPos < 0)	break;

        gMain.helpDataHeight[nowPos] = 0;
        for(int j = 0; ; j++)
        {
          ex[0] = (short) readEvent(2);
          gMain.helpData_kind[nowPos][j] = ex[0];
          if(ex[0] < 0)	break;

          switch(ex[0])
          {
          case 0:
            gMain.helpData_moji[nowPos][j] = readEventString();
            // 【】『』を色指定に置換
            gMain.helpData_moji[nowPos][j] = HpLib_GSystem.strSwap(gMain.helpData_moji[nowPos][j], "\u3010", "@cc1111ff@");
            gMain.helpData_moji[nowPos][j] = HpLib_GSystem.strSwap(gMain.helpData_moji[nowPos][j], "\u3011", "@cb@");
            gMain.helpData_moji[nowPos][j] = HpLib_GSystem.strSwap(gMain.helpData_moji[nowPos][j], "\u300e", "@ccff1111@");
            gMain.helpData_moji[nowPos][j] = HpLib_GSystem.strSwap(gMain.helpData_moji[nowPos][j], "\u300f", "@cb@");
            gMain.helpData_center[nowPos][j] = (readEvent(1) == 1);
            gMain.helpData_height[nowPos][j] = readEvent(2);
            break;
          case 1:
            gMain.helpData_image[nowPos][j] = readEvent(2);
            gMain.helpData_center[nowPos][j] = (readEvent(1) == 1);
            gMain.helpData_height[nowPos][j] = readEvent(2);
            break;
          }
          gMain.helpDataHeight[nowPos] += gMain.helpData_height[nowPos][j];
        }
      }

      // 雪の積もる日付
      gMain.snowDay = 0;
      // snowDay is reset before the loop and serves both as the write index into snowDayData and
      // as the final count. Each record is year, month and day, and a negative year ends the list.
      while(true)
      {
        int	snowYear = (short) readEvent(2);
        if(snowYear < 0)	break;

        int	snowMonth = readEvent(2);
        int	snowDate = readEvent(2);

        gMain.snowDayData[gMain.snowDay][0] = snowYear;
        gMain.snowDayData[gMain.snowDay][1] = snowMonth;
        gMain.snowDayData[gMain.snowDay][2] = snowDate;
        gMain.snowDay ++;
      }
      break;

    // 猫関連
    case 1:
      // ex[1] and ex[2] both count the position IDs read below and end equal.
      ex[1]	=	0;
      ex[2]	=	0;

      while(true)
      {
        ex[0] = (short)	readEvent(2);				// 位置ID
        if(ex[0] < 0)	break;

        gMain.nekoPosID[ex[1]]	=	ex[0];
        ex[1]	++;
        ex[2]	++;			// 位置数
      }
      // 雪アイテム
      for(int i = 0;  i < ex[2];  i ++)
      {
        // One value is read per position, in the order the IDs arrived, and stored under the
        // position ID rather than the list index: IDs 4 and 9 put the values in snowItemCharm[4]
        // and [9].
        ex[0]	=	(short) readEvent(2);
        gMain.snowItemCharm[gMain.nekoPosID[i]]	=	ex[0];
      }
      // 通常アイテム
      for(int i = 0;  i < ex[2];  i ++)
      {
        ex[0]	=	(short) readEvent(2);
        gMain.itemCharm[gMain.nekoPosID[i]]	=	ex[0];
      }
      // 位置ごとの値
      ex[1] = 0;
      // ex[1] restarts at 0 and afterwards holds how many per-position values were read. Each
      // cat's love-goods loop below runs that many times, not ex[2].
      while(true)
      {
        ex[0] = (short) readEvent(2);
        if(ex[0] < 0)	break;

        gMain.nekoPosCharm[gMain.nekoPosID[ex[1]]]	=	ex[0];
        ex[1]	++;
      }

      // Totals are cleared before the cat records add to them, so they reflect only this load.
      for(int i = 0;  i < 5;  i ++)
      {
        gMain.nekoEncountTotal[i]	=	0;
      }
      for(int i = 0;  i < 100;  i ++)
      {
        gMain.nekoLoveGoodsTotal[i]	=	0;
      }

      // 猫データ
      while(true)
      {
        ex[0] = (short)	readEvent(2);				// 猫ID
        if(ex[0] < 0)	break;

        gMain.nekoOk[ex[0]] = true;
        gMain.nekoName[ex[0]]	=	readEventString();		// 猫の名前
        gMain.nekoKenami[ex[0]]	=	readEventString();		// 毛並み
        gMain.nekoSeikaku[ex[0]]	=	readEventString();	// 性格
        // IDs below 100 read an image file name, while 100 and above read a 2-byte image number,
        // so the two record layouts differ here.
        if(ex[0] < 100)
        {
          gMain.nekoImageFile[ex[0]]	=	readEventString();	// 画像ファイル名
        } else {
          gMain.nekoImageNumber[ex[0]]	=	(short) readEvent(2);	// 画像番号
        }
        gMain.nekoFaceNumber[ex[0]]	=	(short) readEvent(2);	// 顔画像
        gMain.nekoPower[ex[0]]	=	(short) readEvent(2);		// 気力

        gMain.nekoTakaraID[ex[0]]	=	(short) readEvent(2);	// 宝物ID
        // Reverse map from treasure ID to cat ID; if two cats share a treasure ID, the later
        // record wins.
        gMain.nekoIDFromTakaraID[gMain.nekoTakaraID[ex[0]]]	=	ex[0];

        gMain.nekoNiboshi[ex[0]]	=	(short) readEvent(2);	// にぼし

        gMain.nekoTenki[ex[0]]	=	(short) readEvent(2);	// 天気

        for(int i = 0;  i < 5;  i ++)
        {
          // Five encounter values are read per cat and each is added to its total: values 3 and 5
          // at index 0 from two cats leave nekoEncountTotal[0] at 8.
          gMain.nekoEncount[ex[0]][i]	=	(short) readEvent(2);

          gMain.nekoEncountTotal[i]	+=	gMain.nekoEncount[ex[0]][i];
        }

        for(int i = 0;  i < ex[1];  i ++)
        {
          nowPos = gMain.nekoPosID[i];
          gMain.nekoLoveGoods[ex[0]][nowPos]	=	(short) readEvent(2);

          gMain.nekoLoveGoodsTotal[nowPos]	+=	gMain.nekoLoveGoods[ex[0]][nowPos];
        }

      }
      break;

    // アイテム
    case 2:				// アイテムリスト読み込み
      // itemListLength counts items in read order, and itemListPri keeps their IDs in that order.
      gMain.itemListLength	=	0;
      // アイテムリスト
      while(true)
      {
        ex[0] = (short) readEvent(2);
        if(ex[0] < 0)	break;

        gMain.itemListPri[gMain.itemListLength]	=	ex[0];
        gMain.itemName[ex[0]]	=	readEventString();
        gMain.itemFileNumber[ex[0]]	=	readEvent(2);
        gMain.itemInfo[ex[0]][0]	=	readEventString();
        gMain.itemInfo[ex[0]][1]	=	readEventString();
        gMain.itemUse[ex[0]]	=	(readEvent(1) == 1);
        gMain.itemAnimeNumber[ex[0]]	=	readEvent(2);
        gMain.itemSize[ex[0]]	=	(byte) readEvent(1);
        gMain.itemGenre[ex[0]]	=	(byte) readEvent(1);

        // Only IDs inside itemPPNumber's range have their placement count reset, ready for the
        // play-place loop below.
        if(ex[0] < gMain.itemPPNumber.length)
        {
          gMain.itemPPNumber[ex[0]] = 0;
        }

        gMain.itemListLength	++;
      }

      // 遊び場所
      while(true)
      {
        ex[0] = (short) readEvent(2);
        if(ex[0] < 0)	break;

        gMain.ppItemID[ex[0]]	=	(short) readEvent(2);
        gMain.ppItemPos[ex[0]]	=	(short) readEvent(2);
        // itemPPNumber works as an append index: two places for item 7 fill itemPlayPlace[7][0]
        // and [7][1] and leave its count at 2. This depends on the counts zeroed in the item list
        // above.
        gMain.itemPlayPlace[gMain.ppItemID[ex[0]]][gMain.itemPPNumber[gMain.ppItemID[ex[0]]]] = ex[0];
        gMain.itemPPNumber[gMain.ppItemID[ex[0]]] ++;			// 設置数アップ

        gMain.ppNekoAnimeDataNumber[ex[0]] = 0;
        // All six frame pairs are always read, but only pairs with a non-negative first value are
        // counted.
        for(int i = 0;  i < 6;  i ++)
        {
          gMain.ppNekoAnimeData[ex[0]][i][0] = (short) readEvent(2);
          gMain.ppNekoAnimeData[ex[0]][i][1] = (short) readEvent(2);

          if(gMain.ppNekoAnimeData[ex[0]][i][0] >= 0)
            gMain.ppNekoAnimeDataNumber[ex[0]] ++;
        }
      }
      break;

    // ショップ
    case 3:
      ex[1] = 0;
      while(true)
      {
        ex[0] = (short) readEvent(2);
        if(ex[0] < 0)	break;
        // An ID above 100 also ends the list, after its ID has been read but before any of its
        // other fields.
        if(ex[0] > 100)	break;
        nowPos	=	ex[1];

        gMain.shopItem[nowPos]	=	ex[0];
        gMain.shopCount[nowPos]	=	readEvent(2);
        gMain.shopPremium[nowPos]	=	(readEvent(1) == 1);
        gMain.shopPrice[nowPos]	=	readEvent(2);
        ex[1] ++;
      }
      // shopListMax is the number of entries stored, in slots 0 to shopListMax-1.
      gMain.shopListMax	=	ex[1];
      break;

    // たからもの
    case 4:
      ex[1] = 0;
      while(true)
      {
        ex[0] = (short) readEvent(2);
        if(ex[0] < 0)	break;

        nowPos	=	ex[1];

        gMain.takaraName[nowPos]	=	readEventString();
        gMain.takaraInfo[nowPos]	=	readEventString();
        gMain.takaraImgNum[nowPos]	=	readEvent(2);
        gMain.takaraID[nowPos]	=	ex[0];
        // Entries are stored by read order, and this maps each ID back to its slot: ID 12 read
        // third gives takaraNumFromID[12] = 2.
        gMain.takaraNumFromID[ex[0]]	=	nowPos;
        ex[1] ++;
      }
      gMain.takaraAllMax	=	ex[1];
      break;
    }
  }
}
