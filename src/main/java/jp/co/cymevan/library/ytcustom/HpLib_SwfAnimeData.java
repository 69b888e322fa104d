package jp.co.cymevan.library.ytcustom;

/**
 * A set of numbered animations for SwfAnime: the loops of one HpLib_Animation.
 */
public class HpLib_SwfAnimeData {
	public int[] animeLoop = new int[0];	// 各アニメの長さ

	private HpLib_Animation anime;

	public HpLib_SwfAnimeData(HpLib_GSystem gSys) {
		anime = new HpLib_Animation(gSys);
	}

	/** Entry index of the packs dataName (animation data) and imageName (image). */
	public void load(HpLib_GSystem gSys, String dataName, String imageName, int index) {
		anime.SetAnimeData(gSys.getPackData(dataName, index), 0);
		anime.SetImage(gSys.createPackImage(imageName, index));
		animeLoop = anime.loopLength;
	}

	public void DrawAnimetion(HpLib_Graphics g, int x, int y, int offX, int offY, int animeNumber, int time) {
		anime.setAnimeLoop(animeNumber);
		anime.SetAnimeTime(time);
		anime.DrawAnimetion(g, x, y, offX, offY);
	}

	public void freeData() {
		anime.freeData();
	}
}
