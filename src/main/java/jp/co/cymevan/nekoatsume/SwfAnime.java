/*
 * Plays animations whose data is loaded once per name into a static 64-slot cache and shared by
 * every instance that asks for the same name. Each instance records its uid as a bit in that
 * slot's user mask, and the slot is freed when the last user releases it. An instance plays a plan
 * of animation numbers: proc advances the timers and draw renders them, each filtered by level.
 * Call reset before each pass because the isMoved and isDrawn flags stop an instance being
 * advanced or drawn twice.
 */
package jp.co.cymevan.nekoatsume;

import jp.co.cymevan.library.ytcustom.HpLib_GSystem;
import jp.co.cymevan.library.ytcustom.HpLib_Graphics;
import jp.co.cymevan.library.ytcustom.HpLib_SwfAnimeData;

public class SwfAnime {
	private static final int ANIME_DATA_NUM = 64;
	
	public static HpLib_SwfAnimeData	swfAnimeData[]			   = new HpLib_SwfAnimeData[ANIME_DATA_NUM];
	public static String	    		swfAnimeDataName[]         = new String[ANIME_DATA_NUM];
	// Per loaded data: bit set of the uids currently using it
	public static int 			        sAniUser[][]               = new int[ANIME_DATA_NUM][4];

	private static final int ANIME_MAX = 16;

	public short[]			            animePlan                  = new short[ANIME_MAX];
	public int 				 	        animeTimer;
	public int				 	        animePlanNumber;
	public int					        nowAnimePlan;
	public int					        useAnimeData;
	public int					        level;
	public int                          x;
	public int                          y;
	public boolean                      isMoved;
	public boolean                      isDrawn;
	public boolean                      isLive;
	public int							type;
	public int							uid;
	
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_STOP   = 1;
	public static final int TYPE_LOOP   = 2;

	/**
	 * Loading or reusing the data must come before setUse, because setUse indexes by useAnimeData.
	 */
	public SwfAnime(HpLib_GSystem gSys, String swfName, int uid) {
		this.uid = uid;
		this.useAnimeData = this.getCreateSwfAnimeData(gSys, swfName);
		this.setUse(this);
		this.setLevel(0);
		this.setAnime(0, TYPE_NORMAL);
	    this.isMoved = false;
	    this.isDrawn = false;
	    this.isLive  = false;
	}
	
	/**
	 * Returns the first slot already loaded under swfName. Otherwise it loads into the lowest
	 * empty slot, remembered during the scan. It returns -1 when all 64 slots hold data.
	 */
	public int getCreateSwfAnimeData(HpLib_GSystem gSys, String swfName) {
		int spaceNumber = -1;
		for (int i = 0; i < swfAnimeData.length; i++) {
			if (swfAnimeData[i] == null) {
				if (spaceNumber < 0) spaceNumber = i;
			} else {
				if (swfAnimeDataName[i].equals(swfName)) {
					return i;
				}
			}
		}
		
		if (spaceNumber == -1) {
			return -1;
		} else {
			swfAnimeData[spaceNumber] = new HpLib_SwfAnimeData(gSys);
			swfAnimeData[spaceNumber].load(gSys, "san_" + swfName, "apng_" + swfName, 0);
			swfAnimeDataName[spaceNumber] = swfName;
			return spaceNumber;			
		}
	}
	
	public void setUse(SwfAnime sAni) {
		// For example, uid 37 sets bit 5 of word 1.
		sAniUser[sAni.useAnimeData][sAni.uid / 32] |= (1 << (sAni.uid % 32));
	}
	
	public void setUnuse(SwfAnime sAni) {
		sAniUser[sAni.useAnimeData][sAni.uid / 32] &= ~(1 << (sAni.uid % 32));
		// The data stays loaded while any of the four words still has a bit set.
		for (int i = 0; i < sAniUser[0].length; i++) {
			if (sAniUser[sAni.useAnimeData][i] != 0) return;
		}
		swfAnimeData[sAni.useAnimeData].freeData();
		swfAnimeData[sAni.useAnimeData] = null;
	}
	
	public void release() {
		this.setUnuse(this);
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setAnime(int aNumber, int type) {
		short s[] = new short[1];
		s[0] = (short) aNumber; 
	    this.setPlan(s, 0, 1, type);
	}
	
	/**
	 * At most 16 entries fit in animePlan. A negative type keeps the current type.
	 */
	public void setPlan(short[] array, int pos, int num, int type) {
		this.nowAnimePlan = 0;
		for (int i = 0; i < num; i++) {
			this.animePlan[i] = array[pos + i];
		}
		this.animePlanNumber = num;
		this.animeTimer = 0;
		if (type >= 0) this.type = type;
	    this.isLive  = true;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public static void reset(SwfAnime[] sAnime) {
		for (int i = 0; i < sAnime.length; i++) {
			if (sAnime[i] != null) {
				sAnime[i].isMoved = false;
				sAnime[i].isDrawn = false;
			}
		}
	}
	
	/**
	 * A negative level processes instances of every level.
	 */
	public static void proc (SwfAnime[] sAnime, int level) {
		for (int i = 0; i < sAnime.length; i++) {
			if ((sAnime[i] != null) && sAnime[i].isLive && (!sAnime[i].isMoved)) {
				if ((level < 0) || (sAnime[i].level == level)) {
					sAnime[i].isMoved = true;
					switch (sAnime[i].type) {
					case TYPE_NORMAL:
						if (procAnimeTimer(sAnime[i])) sAnime[i].isLive = false;
						break;
					case TYPE_STOP:
						// Stepping back one tick holds the last animation on its final frame.
						if (procAnimeTimer(sAnime[i])) sAnime[i].animeTimer--;
						break;
					case TYPE_LOOP:
						// nowAnimePlan is not reset, so only the last plan entry repeats.
						if (procAnimeTimer(sAnime[i])) sAnime[i].animeTimer = 0;
						break;
					}
				}
			}
		}
	}

	/**
	 * For example, with animeLoop 10 the timer counts 1 to 10. At 10 the plan moves to its next
	 * entry with the timer back at 0, or it returns true if that was the last entry.
	 */
	public static boolean procAnimeTimer (SwfAnime sAni) {
		boolean	finished = false;
		    
			sAni.animeTimer++;
			    
		   if (sAni.animeTimer >= sAni.getAnimeLoop()) {
			   if (sAni.nowAnimePlan + 1 >= sAni.animePlanNumber) {
				   finished = true;
			   } else {
				   sAni.nowAnimePlan++;
				   sAni.animeTimer = 0;
			   }
		   }
		   
		   return finished;
	}
	
	public int getAnimeLoop() {
		// The frame count is looked up per animation number in the shared data.
		return swfAnimeData[this.useAnimeData].animeLoop[this.getNowAnime()];
	}
	
	public int getNowAnime() {
		return this.animePlan[this.nowAnimePlan];
	}
	
	public static void draw(HpLib_Graphics g, SwfAnime[] sAnime, int level, GMain gMain) {
		for (int i = 0; i < sAnime.length; i++) {
			if ((sAnime[i] != null) && sAnime[i].isLive && (!sAnime[i].isDrawn)) {
				if ((level < 0) || (sAnime[i].level == level)) {
					sAnime[i].isDrawn = true;
					swfAnimeData[sAnime[i].useAnimeData].DrawAnimetion(
						g,
						sAnime[i].x, sAnime[i].y,
					    0, 0,
					    sAnime[i].getNowAnime(), sAnime[i].animeTimer
					);
				}
			}
		}
	}
	
	/**
	 * Draws any animation number and timer at the given point, ignoring isLive, isDrawn and the
	 * plan.
	 */
	public static void drawOne(HpLib_Graphics g, SwfAnime sAnime, int dx, int dy, int aNumber, int aTimer) {
		swfAnimeData[sAnime.useAnimeData].DrawAnimetion(
			g,
			dx, dy,
		    0, 0,
		    aNumber, aTimer
		);
	}
}
