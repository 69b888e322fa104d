/*
 * Customises the engine's message window by setting font size, default colour and palette. It
 * resets an advance timer on each new message and turns a click or a held touch into a forced
 * advance.
 */
package jp.co.cymevan.nekoatsume;

import jp.co.cymevan.adventure.HpExLib_AdventureMessage;

public class GMessage extends HpExLib_AdventureMessage
{
  private static final int	drawX = 57; 
  private static final int	drawY = 540-120;
  private static final int	drawW = 846;

  public  int nextTimer;
  public  int fukidashiPos;

  public  int talkingNpcID;

  private int touchCount;

  private	GMain	gMain;

  GMessage(GMain gMain_)
  {
    super(gMain_.g, gMain_.gAp, 3,                     240, 482, 480, 40);
    gMain = gMain_ ;
    defaultColor = GMainHeader.COLOR_BLACK;
    fontSize = 24;
    fukidashiPos = -1;

    // The top byte is forced to 0xff, so each GMain colour is passed fully opaque.
    for (int i = 0; i < gMain.color.length; i++)
      setColor(i, 0xff000000 | gMain.color[i]);

    nextTimer = 0;
  }

  public void setMessage(String title, String message)
  {
    nextTimer = 0;

    super.setMessage(title, message);
  }

  public void messageProc(int mesNum, GMain gMain)
  {
    boolean	force = false;

    if (gMain.gSys.checkClick()) {
      
      force = true;
      
    // 画面タッチでも進める
    } else if (gMain.gSys.checkTouch()) {
      // A touch has to be seen on 7 calls in a row to force an advance. A click forces one at
      // once, and any call with neither a click nor a touch resets the count.
      if (++touchCount >= 7) {
        force = true;
        touchCount = 0;
      }
    } else {
      touchCount = 0;
    }

    messageProc(mesNum, force);
  }

  @Override
  public boolean	checkCustomScript(boolean	res)
  {
    return	super.checkCustomScript(res);
  }

  public void drawMessage(int offsetX, int offsetY)
  {

    if (isDraw) {
      setPosition(offsetX, offsetY, offsetX+220);

      super.drawMessage();
      
      isMessageWaiting();
    }
  }
}
