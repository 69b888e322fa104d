/*
 * Draws game buttons held in slot-indexed arrays inherited from HpExLib_Button, adding per-slot
 * flags for a title-image mode, a light-image tint and hiding. The int-code setButton resolves
 * image codes through gMain.sysImage and calls the image overload, which resets the title flag and
 * key. It then records the special codes. draw renders each live, visible slot at the requested
 * level, greys disabled slots with setDark/resetDark, and finally passes the same level to the
 * superclass draw.
 */
package jp.co.cymevan.nekoatsume;

import jp.co.cymevan.adventure.HpExLib_Button;
import jp.co.cymevan.library.ytcustom.HpLib_Graphics;
import jp.co.cymevan.library.ytcustom.HpLib_Image;

public class GButton extends HpExLib_Button {

	private static final int PRESS_PUSH_WAIT=4;
	private static final int PRESS_PUSH_TIME=15;

	protected int[] baseNumber = new int[maxLength];
	protected  boolean[] useTitleImage = new boolean[maxLength];
	protected  boolean[] isSLight = new boolean[maxLength];
	protected  boolean[] noLightRect = new boolean[maxLength];

	private int[] pressTimer = new int[4];
	private int[] setKey = new int[maxLength];

	private float[] backColorFilter = new float[3];

	private GMain gMain;

	public GButton(GMain gMain) {
		super(gMain.g,gMain.gSys);
		this.gMain = gMain;

		defaultColor = gMain.g.getColorOfRGB(0xff, 0xff, 0xff);
		defaultSize = 30;
		seListCount = 0;
	}

	public int getAction(int setter) {
		return action[setter];
	}

	public void useTitleImage(int setter) {
		useTitleImage[setter] = true;
	}


	/**
	 * Base code 1000 creates a hidden slot with no images, and lPoly then holds a translated copy
	 * of lPos; for example, point (10,5) with addX 100 and addY 50 becomes (110,55).
	 */
	public void setButton(int setter,int[][] lPos,int addX,int addY,int action,int event ) {
		setButton(setter,1000,-1,-1,null,0,0,0,0,action,event);
		lPoly[setter] = new int[lPos.length][2];
		for(int i=0;i<lPos.length;i++) {
			lPoly[setter][i][0] = lPos[i][0]+addX;
			lPoly[setter][i][1] = lPos[i][1]+addY;
		}
	}

	public void setButton(int setter,int baseImage,int lightImage,int labelImage,String labelMozi,int x,int y,int w,int h,int action,int event) {
		HpLib_Image baseImg = null;
		HpLib_Image lightImg = null;
		HpLib_Image labelImg = null;

		// Base and light codes 0 to 999 index gMain.sysImage, while other values leave the image
		// null; 1000 for the base and 1001 for the light are also recorded as flags below.
		if(baseImage>=0&&baseImage<1000)
			baseImg = gMain.sysImage[baseImage];
		if(lightImage>=0&&lightImage<1000)
			lightImg = gMain.sysImage[lightImage];
		if(labelImage>=0)
			labelImg = gMain.sysImage[labelImage];

		setButton(setter,baseImg,lightImg,labelImg,labelMozi,x,y,w,h,action,event);
		if(baseImage==1000) {
			isHide[setter] = true;
		}

		isSLight[setter] = false;
		if(lightImage==1001) {
			isSLight[setter] = true;
		}
		baseNumber[setter] = baseImage;

		noLightRect[setter] = false;
	}

	@Override
	public void setButton(int setter,
			HpLib_Image baseImage, HpLib_Image lightImage, HpLib_Image labelImage,
			String labelMozi,
			int x, int y, int w, int h, int action, int event) {
		super.setButton( setter, baseImage, lightImage,labelImage,
				labelMozi,
				x, y, w, h,action,event);
		// Every call through this overload clears the title-image flag, so useTitleImage(setter)
		// only takes effect when called after setButton.
		useTitleImage[setter] = false;
		setKey[setter] = -1;
	}

	@Override
	public void setButton(int setter,
			HpLib_Image baseImage, HpLib_Image lightImage, HpLib_Image labelImage,
			String labelMozi,
			int x, int y, int w, int h,boolean rectCentering,int action, int event) {
		super.setButton( setter, baseImage, lightImage,labelImage,
				labelMozi,
				x, y, w, h,rectCentering,action,event);

		// This centering overload resets the light flags but, unlike the other image overload,
		// leaves useTitleImage and setKey as they were.
		isSLight[setter] = false;
		noLightRect[setter] = false;
	}

	
	@Override
	public void draw(int drawLevel) {
		seListCount = 0;
		int baseNo,dw,dh,baseNoA,baseNoB;
		boolean isLighting;
		for (int i = 0; i < maxLength; i++) {
			if (isLive[i]) {
				if (drawLevel == bLevel[i]) {
					if (!isHide[i]) {
						// Disabled buttons are drawn with the filter darkened to 0.5, and
						// resetDark restores it after the slot is drawn.
						if(!isEnable[i])
							setDark();
						int dx = x[i];
						int dy = y[i];
						HpLib_Image img;
						img = baseImage[i];
						int itemW = w[i];
						int itemH = h[i];
						// Title-image mode simply swaps in the light image while the button is
						// lit; the other branch tints instead when the light image is the same
						// object as the base.
						if(useTitleImage[i]) {
							if(light[i]&&lightImage[i]!=null) {
								img = lightImage[i];
							}
							// With no image (a negative code) the button's own size is used.
							dw = img != null ? img.width : itemW;
							dh = img != null ? img.height : itemH;

							g.drawImage(img, dx, dy,0);
							if(labelImage[i]!=null) {
								g.drawImage(labelImage[i], (float) ((dw / 2) + dx), (float) ((dh / 2)
										+ dy), 3);
							}

						} else {
							baseNo = baseNumber[i];
							// dw/dh come from the base image even if the light image replaces it
							// below, or from the button's size when it has no base image.
							dw = img != null ? img.width : itemW;
							dh = img != null ? img.height : itemH;
							baseNoA = baseNumber[i];
							baseNoB = baseNumber[i];


							isLighting = false;
							if(light[i]&&lightImage[i]!=null) {
								// When the base and light are the same image, lighting is shown by
								// a 0.8/0.8/0.95 filter, which g.backColorFilter() undoes right
								// after drawing.
								if(lightImage[i]==img) {
									g.colorFilter(0.8f, 0.8f, 0.95f);
									isLighting =true;
								} else {
									img = lightImage[i];
								}
							}

							g.drawImage(img, dx, dy,0);
							if(isLighting) {
								g.backColorFilter();
							}
							if(labelImage[i]!=null) {
								g.drawImage(labelImage[i], (float) ((dw / 2) + dx), (float) ((dh / 2)
										+ dy), 3);
							}
						}
						if(bString[i]!=null&&!(bString[i].equals(""))) {
							g.setFont(mojiSize[i]);
							g.setColor(mojiColor[i]);
							g.drawString(bString[i], (float) ((dw / 2) + dx), (float) ((dh / 2) + dy),
									3);
						}
						if(action[i] == GMainHeader.BACTION_B_SHOP ) {
							gMain.drawKirarin();
						}
						if(!(isEnable[i])) {
							resetDark();
						}
					}
				}
			}
		}
		super.draw(drawLevel);
	}

	@Override
	public boolean PUSH_START() {
		return false;
	}

	@Override
	public boolean PUSH_DOWN() {
		return false;
	}

	@Override
	public boolean PUSH_UP() {
		return false;
	}

	@Override
	public boolean PUSH_LEFT() {
		return false;
	}

	@Override
	public boolean PUSH_RIGHT() {
		return false;
	}

	@Override
	public void soundIn(int se, int uaction) {
	}


	public void setLabelMozi(int setter, String moji) {
		bString[setter] = moji;
	}

	/**
	 * Saves the three current filter components before greying; resetDark copies them straight
	 * back into g.colorFilter, so each setDark must be paired with one resetDark, with no nesting.
	 */
	private void setDark() {
		backColorFilter[0] = g.colorFilter[0];
		backColorFilter[1] = g.colorFilter[1];
		backColorFilter[2] = g.colorFilter[2];

		g.colorFilter(0.5f,0.5f,0.5f);
	}

	private void resetDark() {
		g.colorFilter[0] = backColorFilter[0];
		g.colorFilter[1] = backColorFilter[1];
		g.colorFilter[2] = backColorFilter[2];
	}

	public void noLightRect(int setter) {
		noLightRect[setter] = true;
	}



	/**
	 * Tests segment s-e against a circle centred at c with radius r on a vertically squashed view:
	 * Y values are divided by 0.7 so the ellipse becomes a circle, and the Y of the returned push
	 * is scaled back by 0.7.
	 */
	private static float[] checkHitLineCircle(
			float sX,float sY,float eX,float eY,
			float cX,float cY,float r) {

		float ellustRate = 0.7f;

		sY /= ellustRate;
		eY /= ellustRate;
		cY /= ellustRate;


		float lineA = eY - sY;
		float lineB = sX - eX;
		float lineC = -(lineA*sX + lineB*sY);

		float len = (float)Math.sqrt((eX-sX)*(eX-sX)+(eY-sY)*(eY-sY));

		float normX = -(eY-sY)/len;
		float normY = (eX-sX)/len;


		// The denominator equals minus the segment length, so t is the signed perpendicular
		// distance from the centre to the line; at or beyond r there is no hit.
		float t = -(lineA*cX+lineB*cY+lineC)/(lineA*normX + lineB*normY);

		if(Math.abs(t)>=r)
			return null;


		float pX = cX + t*normX;
		float pY = cY + t*normY;

		// If the foot of the perpendicular lies outside the segment's span on either axis, the
		// endpoint nearer the centre by Manhattan distance is used instead.
		boolean haniNai = true;

		if(sX<eX)	{
			if(pX<sX || eX<pX) {
				haniNai = false;
			}
		} else if(sX>eX)	{
			if(pX<eX || sX<pX) {
				haniNai = false;
			}
		}

		if(sY<eY)	{
			if(pY<sY || eY<pY) {
				haniNai = false;
			}
		} else if(sY>eY)	{
			if(pY<eY || sY<pY) {
				haniNai = false;
			}
		}

		if(!haniNai) {
			if(Math.abs(sX-cX)+Math.abs(sY-cY)<Math.abs(eX-cX)+Math.abs(eY-cY)) {
				pX = sX;
				pY = sY;
			} else {
				pX = eX;
				pY = eY;
			}
		}


		// A contact point exactly at the centre has no direction, so null is returned instead of
		// dividing by a zero length.
		if(pX==cX && pY==cY)
			return null;

		len = (float)Math.sqrt((pX-cX)*(pX-cX)+(pY-cY)*(pY-cY));

		if(len>=r)
			return null;

		// The vector has length r-len and points from the contact point toward the centre, so
		// adding it to the centre leaves the centre exactly r away; with r = 10 and len = 4 it is
		// 6 units long.
		float reX = -(r-len)*(pX-cX)/len;
		float reY = -(r-len)*(pY-cY)/len;

		reY *= ellustRate;

		float[] re = {reX,reY};
		return re;
	}

}
